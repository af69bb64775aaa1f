/*
 * Logging helpers that only write to the log while mIsDebug is true, which it is not by default,
 * plus a clock-time countdown and a single-device check.
 */
package org.cocos2dx.cpp.utils;

import android.os.Build;
import android.util.Log;

import java.util.Calendar;

public class Tools {
    public static String TAG = "QQQ => ";
    private static boolean mIsDebug = false;

    public static void LogError(String tag, String msg) {
        if (mIsDebug) {
            Log.e(tag, msg);
        }
    }

    public static void LogInfo(String tag, String msg) {
        if (mIsDebug) {
            Log.i(tag, msg);
        }
    }

    public static boolean getIsDebug() {
        return mIsDebug;
    }

    /**
     * Returns milliseconds, not seconds. At 07:30 with a target of 06:00, the target has passed,
     * so it rolls to tomorrow's 06:00, about 81,000,000 ms away. At 05:00 the result is 3,600,000
     * ms.
     */
    public static long getSecondsNextEarlyMorning(int hour, int minute) {
        Calendar cal = Calendar.getInstance();

        int nowH = cal.get(Calendar.HOUR_OF_DAY);
        int nowM = cal.get(Calendar.MINUTE);
        int pastH = nowH - hour;
        int pastM = nowM - minute;
        // A target equal to the current minute counts as passed and moves to the next day.
        if (pastH > 0 || (pastH == 0 && pastM >= 0)) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
        } else {
            cal.add(Calendar.DAY_OF_YEAR, 0);
        }

        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long earlymorning = cal.getTimeInMillis();
        long now = System.currentTimeMillis();
        return earlymorning - now;
    }

    public static boolean isExcludeDevice() {
        try {
            String deviceName = Build.DEVICE.toLowerCase();
            // The comparison ignores case, so exactly one device name matches.
            return deviceName.equalsIgnoreCase("HWDRA-MG");
        } catch (Exception e) {
            return false;
        }
    }

    public static void print(String msg) {
        if (mIsDebug) {
            Log.e(TAG, msg);
        }
    }

    private static void setIsDebug(boolean mIsDebug) {
        Tools.mIsDebug = mIsDebug;
    }
}
