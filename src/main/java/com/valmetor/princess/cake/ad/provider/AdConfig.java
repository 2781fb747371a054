/*
 * Holds ad and app settings as static fields shared across the process, each read through a getter
 * and replaced through a matching setter, with no synchronization or validation. Fixed values such
 * as the app name, package string and base URL come from methods that return constants, and the
 * three page addresses are built by appending a file name to GetUrl. Two values depend on
 * AdManager.debug: qq_first copies it when the class is initialized, and GetIntDelay checks it on
 * every call. Setters only change memory, so values return to these defaults each time the process
 * starts.
 */
package com.valmetor.princess.cake.ad.provider;

import com.fenvonix.chaoshi.ad.AdManager;

public class AdConfig {
    public static String GetAppName(){
        return "小小宝宝逛超市";
    }
    public static String GetPackageName(){
        return "com_fenvonix_chaoshi";
    }
    public static String GetAdTime(){
        return "2022-01-21 17:31:11";
    }
    public static String GetUrl(){
        return "http://static.example/";
    }
    public static boolean IsDebug(){
        return false;
    }
    public static String GetPrivancy(){
        return GetUrl() + "rprivate.html";
    }
    public static String GetReport(){
        return GetUrl() + "report.html";
    }
    public static String GetUserLicence(){
        return GetUrl() + "ruser.html";
    }
    /**
     * click_able and show_reward have no range check, so callers may store any int, including zero
     * or negatives.
     */
    static int click_able = 30;
    public static int GetClickAble(){
        return click_able;
    }
    public static void SetClickAble(int clickAble){
        click_able = clickAble;
    }
    static int show_reward = 10;
    public static int GetShowReward(){
        return show_reward;
    }
    public static void SetShowReward(int showReward){
        show_reward = showReward;
    }
    /**
     * Copied from AdManager.debug once, when AdConfig is first loaded; a later change to
     * AdManager.debug does not reach qq_first unless SetQQFirst is called.
     */
    static boolean qq_first = AdManager.debug;
    public static boolean QQFirst(){
        return qq_first;
    }
    public static void SetQQFirst(boolean qqFirst){
        qq_first = qqFirst;
    }
    static boolean show_ad = true;
    public static boolean ShowAd(){
        return show_ad;
    }
    public static void SetShowAd(boolean showAd){
        show_ad = showAd;
    }
    static int version_code = 0;
    public static int GetVersionCode(){
        return version_code;
    }
    public static void SetVersionCode(int versionCode){
        version_code = versionCode;
    }
    static int custom_version = 0;
    public static int GetCustomVersion(){
        return custom_version;
    }
    public static void SetCustomVersion(int customVersion){
        custom_version = customVersion;
    }
    static String custom_package = "com.ranibow.hairstyle";
    public static String GetCustomPackage(){
        return custom_package;
    }
    public static void SetCustomPackage(String customPackage){
        custom_package = customPackage;
    }
    static int int_delay = 300;
    public static int GetIntDelay(){
        // Ignores the stored value while AdManager.debug is true; after SetIntDelay(500) this
        // returns 3 in debug and 500 otherwise.
        return AdManager.debug ? 3:int_delay;
    }
    public static void SetIntDelay(int intDelay){
        int_delay = intDelay;
    }

    /**
     * Each ad id below is a mutable static string whose setter stores the argument unchecked, null
     * included, and whose getter returns the last value set.
     */
    static String ttKey = "YOUR_TT_APP_ID";
    public static String GetTTKey(){
        return ttKey;
    }
    public static void SetTTKey(String code){
        ttKey = code;
    }

    static String ttSplash = "YOUR_TT_SPLASH_ID";
    public static String GetTTSplash(){
        return ttSplash;
    }
    public static void SetTTSplash(String code){
        ttSplash = code;
    }

    static String ttBanner = "YOUR_TT_BANNER_ID";
    public static String GetTTBanner(){
        return ttBanner;
    }
    public static void SetTTBanner(String code){
        ttBanner = code;
    }

    static String ttInt = "YOUR_TT_INTERSTITIAL_ID";
    public static String GetTTInt(){
        return ttInt;
    }
    public static void SetTTInt(String code){
        ttInt = code;
    }

    static String ttNewInt = "YOUR_TT_NEW_INTERSTITIAL_ID";
    public static String GetTTNewInt(){
        return ttNewInt;
    }
    public static void SetTTNewInt(String code){
        ttNewInt = code;
    }

    static String ttVideo = "YOUR_TT_VIDEO_ID";
    public static String GetTTVideo(){
        return ttVideo;
    }
    public static void SetTTVideo(String code){
        ttVideo = code;
    }

    static String QQKey = "";
    public static String GetQQKey(){
        return QQKey;
    }
    public static void SetQQKey(String code){
        QQKey = code;
    }

    static String QQSplash = "";
    public static String GetQQSplash(){
        return QQSplash;
    }
    public static void SetQQSplash(String code){
        QQSplash = code;
    }

    static String QQBanner = "";
    public static String GetQQBanner(){
        return QQBanner;
    }
    public static void SetQQBanner(String code){
        QQBanner = code;
    }

    static String QQInt = "";
    public static String GetQQInt(){
        return QQInt;
    }
    public static void SetQQInt(String code){
        QQInt = code;
    }

    static String QQVideo = "";
    public static String GetQQVideo(){
        return QQVideo;
    }
    public static void SetQQVideo(String code){
        QQVideo = code;
    }

}
