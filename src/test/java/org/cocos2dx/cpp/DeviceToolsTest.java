/*
 * Tests static helpers from two Tools classes. Brand checks set Build.BRAND through ShadowBuild
 * and expect exactly one check to pass. The exclusion check sets Build.DEVICE. The early-morning
 * helper is given a target hour and minute and must return milliseconds until that time, with the
 * clock pinned to the current instant.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import java.util.Calendar;
import java.util.TimeZone;

import org.cocos2dx.cpp.Tools.Tools;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** The brand and device checks, and the time until the next early morning. */
@RunWith(RobolectricTestRunner.class)
public class DeviceToolsTest {
    /**
     * Each position matches the check at the same index in the array below; for example, "DOCOMO"
     * pairs with isSharp.
     */
    private static final String[] BRANDS = {
            "HUAWEI", "Redmi", "Xiaomi", "vivo", "DOCOMO", "ZTE", "motorola", "LENOVO", "google", "samsung"};

    @Test
    public void eachBrandCheckKnowsOnlyItsBrand() {
        for (String brand : BRANDS) {
            ShadowBuild.setBrand(brand);
            boolean[] checks = {Tools.isHuaWei(), Tools.isRedMi(), Tools.isXiaoMi(), Tools.isVivo(), Tools.isSharp(),
                    Tools.isZhongXing(), Tools.isMotorola(), Tools.isLenovo(), Tools.isGoogle(), Tools.isSamsung()};
            for (int i = 0; i < BRANDS.length; i++) {
                // Only the matching index may be true, so each check recognises its own brand
                // spelling and no other.
                assertEquals(brand + " vs " + BRANDS[i], BRANDS[i].equals(brand), checks[i]);
            }
        }
    }

    @Test
    public void excludesOnlyTheOneDevice() {
        // The lowercase "hwdra-mg" is excluded, while the similar "HWJAT-M" is not.
        ShadowBuild.setDevice("hwdra-mg");
        assertTrue(org.cocos2dx.cpp.utils.Tools.isExcludeDevice());
        ShadowBuild.setDevice("HWJAT-M");
        assertFalse(org.cocos2dx.cpp.utils.Tools.isExcludeDevice());
    }

    @Test
    public void earlyMorningIsLaterTodayOrTomorrow() {
        // UTC puts Calendar's hour and the app's calculation in the same zone, so there is no
        // offset between them.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Calendar reads the wall clock; the app's System.currentTimeMillis reads Robolectric's.
        Calendar now = Calendar.getInstance();
        SystemClock.setCurrentTimeMillis(now.getTimeInMillis());
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        long hourMs = 3600_000;

        // A target one hour ahead at the same minute lies at most 3,600,000 ms away, less the
        // seconds already gone in this minute. For example, from 10:15:20 the time to 11:15 is
        // 3,540,000 ms.
        long nextHour = org.cocos2dx.cpp.utils.Tools.getSecondsNextEarlyMorning((hour + 1) % 24, minute);
        assertTrue(String.valueOf(nextHour), nextHour > hourMs - 60_000 && nextHour <= hourMs);
        // A target equal to the current hour and minute has already started, so the answer is
        // tomorrow's. From 10:15:20 that is 86,400,000 − 20,000 = 86,380,000 ms.
        long thisMinute = org.cocos2dx.cpp.utils.Tools.getSecondsNextEarlyMorning(hour, minute);
        assertTrue(String.valueOf(thisMinute), thisMinute > 24 * hourMs - 60_000 && thisMinute <= 24 * hourMs);
    }
}
