/*
 * Supplies the fixed ad-unit IDs and app keys that ToutiaoProvider and VivoProvider read when they
 * build requests, plus three static settings (version code, custom version, custom package) that
 * callers write and read through paired setters and getters.
 */
package com.fenvonix.chaoshi.ad.provider;

public class AdConfig {
    //-----------------------------TT广告配置--------
    public static String GetTTSplash() {//开屏
        // Read by ToutiaoProvider.ShowSplash as the slot code for each splash request.
        return "YOUR_TT_SPLASH_ID";
    }

    public static String GetTTInt() {//插屏
        return "YOUR_TT_INT_ID";
    }

    public static String GetTTKey() {//穿山甲应用key
        return "YOUR_TT_APP_ID";
    }

    public static String GetTTBanner() {//Banner
        return "YOUR_TT_BANNER_ID";
    }


    //-----------------------------VIVO广告配置--------
    public static String GetVivoKey() {//VIVO应用key
        return "";
    }

    public static String GetVIvoBanner() {//Banner
        return "";
    }

    public static String GetVivoSplash() {//开屏
        return "";
    }

    public static String GetVivoInt() {//插屏
        return "";
    }

    //-----------------------------------------------
    public static String GetPackageName() {//应用包名
        // Segments are joined by underscores rather than dots, so this is not the form
        // Activity.getPackageName() returns.
        return "com_fenvonix_chaoshi";
    }

    public static int GetVersionCode() {//应用的版本号
        return version_code;
    }

    /**
     * Static and unset until SetVersionCode runs, so GetVersionCode returns 0 before then.
     */
    static int version_code;

    public static void SetVersionCode(int version) {//设置版本号
        version_code = version;
    }

    /**
     * Also 0 until SetCustomVersion is called.
     */
    static int custom_version;

    public static int GetCustomVersion() {//下载广告的最低版本号
        return custom_version;
    }

    public static void SetCustomVersion(int customversion) {//设置下载广告的最低版本号
        custom_version = customversion;
    }


    /**
     * Starts with a fixed package name that SetCustomPackage replaces; the setter stores whatever
     * it receives, null included.
     */
    static String custom_package = "com.ranibow.hairstyle";

    public static String GetCustomPackage() {//不展示下载广告的包名
        return custom_package;
    }
    public static void SetCustomPackage(String customPackage) {//设置不展示下载广告的包名
        custom_package = customPackage;
    }

    //-----------------------------------------------
    public static String GetAppName() {//应用名称
        return "宝宝狂欢超市";
    }

}
