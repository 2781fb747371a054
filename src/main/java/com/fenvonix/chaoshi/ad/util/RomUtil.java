/*
 * Each check compares Build.MANUFACTURER, ignoring case, with one or more maker names; a 360 phone
 * matches either "360" or "QIKU".
 */
package com.fenvonix.chaoshi.ad.util;

import android.os.Build;

/**
 * Tells the phone's ROM from its maker, Build.MANUFACTURER.
 */
public class RomUtil {
    static boolean isMaker(String... names) {
        for (String name : names) {
            // The literal name is the receiver, so a null MANUFACTURER gives false instead of
            // throwing.
            if (name.equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVivo() {
        return isMaker("vivo");
    }

    public static boolean is360() {
        return isMaker("360", "QIKU");
    }

    public static boolean isEmui() {
        return isMaker("HUAWEI");
    }

    public static boolean isFlyme() {
        return isMaker("Meizu");
    }

    public static boolean isMiui() {
        return isMaker("Xiaomi");
    }

    public static boolean isOppo() {
        return isMaker("OPPO");
    }
}
