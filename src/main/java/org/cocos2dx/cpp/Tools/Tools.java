/*
 * Identifies the device maker by a case-sensitive substring search of Build.BRAND, with one fixed
 * spelling per method, so a brand reported in different casing matches none of them.
 */
package org.cocos2dx.cpp.Tools;

import android.os.Build;

public class Tools {

    public static String TAG = "QQQ => ";

    /**
     * Matches only the uppercase "HUAWEI", so a brand of "huawei" returns false.
     */
    public static boolean isHuaWei() {
        return Build.BRAND.contains("HUAWEI");
    }

    public static boolean isRedMi() {
        return Build.BRAND.contains("Redmi");
    }

    public static boolean isXiaoMi() {
        return Build.BRAND.contains("Xiaomi");
    }

    public static boolean isVivo() {
        return Build.BRAND.contains("vivo");
    }

    public static boolean isSharp() {
        return Build.BRAND.contains("DOCOMO");
    }

    public static boolean isZhongXing() {
        return Build.BRAND.contains("ZTE");
    }

    public static boolean isMotorola() {
        return Build.BRAND.contains("motorola");
    }

    public static boolean isLenovo() {
        return Build.BRAND.contains("LENOVO");
    }

    public static boolean isGoogle() {
        return Build.BRAND.contains("google");
    }

    /**
     * Requires lowercase "samsung", and contains also accepts a longer brand that includes it.
     */
    public static boolean isSamsung() {
        return Build.BRAND.contains("samsung");
    }


}
