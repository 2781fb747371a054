/*
 * Coordinates ad display for activities: it registers ad providers once, decides whether ads may
 * show, and sends splash, banner and interstitial requests to the first registered provider, while
 * also drawing the settings and more-apps icons itself. An activity first calls
 * addBannerAndAdView, which wraps its content in a FrameLayout holding a banner box and a
 * custom-ad box, stores both boxes in static maps keyed by the activity, and starts the daily
 * remote config fetch. Resume schedules an interstitial one minute later, fills the banner box and
 * redraws the icons; pause cancels the pending interstitial; destroy drops the activity's boxes
 * and notifies each provider. Fetched JSON is saved to the app's SharedPreferences and copied into
 * AdConfig, which gates both the version check and the more-apps icon. All state is static and
 * shared across activities.
 */
package com.fenvonix.chaoshi.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.fenvonix.chaoshi.ad.provider.AdConfig;
import com.fenvonix.chaoshi.ad.provider.AdProvider;
import com.fenvonix.chaoshi.ad.provider.ToutiaoProvider;
import com.fenvonix.chaoshi.ad.provider.VivoProvider;
import com.fenvonix.chaoshi.ad.util.AppMarketUtils;
import com.fenvonix.chaoshi.ad.util.RomUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
    /**
     * When true, CanShowAd and CanShowCustomAd return true unconditionally, and getAdConfig toasts
     * the request URL and the downloaded text.
     */
    public static boolean debug = false;
    /**
     * Holds the banner container that addBannerAndAdView created for each activity instance; the
     * entry is removed in OnActivityDestory.
     */
    static Map<Activity, FrameLayout> bannerMap = new HashMap<Activity, FrameLayout>();
    /**
     * Holds the full-screen icon container per activity; ShowCustomAdAndInfo draws into it, and
     * OnActivityDestory removes the entry.
     */
    static Map<Activity, FrameLayout> customAdMap = new HashMap<Activity, FrameLayout>();
    static Map<Activity, FrameLayout> infoMap = new HashMap<Activity, FrameLayout>();
    /**
     * Static flag, so providers are added only on the first InitTTSdk call in the process, even if
     * several activities call it.
     */
    static private boolean  g_tt_init = false;
    /**
     * Only index 0 is asked to show ads; every element receives the destroy notification.
     */
    static Vector<AdProvider> adProviders = new Vector<AdProvider>(); //广告实现列表
    /**
     * Wrapped in ProviderCallBack before a provider gets it; the banner and interstitial paths
     * pass null instead of a caller callback.
     */
    public interface AdCallback{
        public void onAdDismissed();  //广告关闭
        public void onAdFailed();     //广告超时，接口异常，服务器无广告，ADN 无广告
        public void onAdShow();       //广告展示
        public void onAdClicked();    //广告被点击
    };

    /**
     * Receives the body returned by DownloadConfig, which is an empty string when the request
     * failed or did not return HTTP 200.
     */
    public interface Callback{
        void onResponse(String s);
    }

    /**
     * ShowPrivaceDialog calls this on the "确定" button or when the dialog is cancelled, but not on
     * the "查看隐私政策" button.
     */
    public interface DialogCallback{
        void OnDialogClosed();
    }

    /**
     * Writes the first-run time under "daynum" only while that key is empty, so later calls leave
     * the first value in place.
     */
    static private void setTimestamp(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        String str = sp.getString("daynum", "");
        if (str.isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            Date date = new Date();
            sp.edit().putString("daynum", format.format(date)).commit();
        }
    }

    /**
     * Must run before any Show method; until it does, adProviders is empty and those methods
     * return without showing anything. The Vivo provider is added second, and only when its key is
     * non-empty, so the Toutiao provider stays at index 0 and is the one that shows ads.
     */
    public static void InitTTSdk(Activity activity) {
        setTimestamp(activity);
        if (!g_tt_init) {
            g_tt_init = true;
            adProviders.add(new ToutiaoProvider(activity));
            if (!AdConfig.GetVivoKey().isEmpty()) {
                adProviders.add(new VivoProvider(activity));
            }
        }
    }

    /**
     * The version path allows ads when the installed code is positive and not above AdConfig's
     * code, e.g. installed 12 with config 15 gives true; installed 16 falls through to the
     * fixed-time check. A lookup failure returns 0 and skips the version path.
     */
    public static boolean CanShowAd(Context context){
        if (debug){
            return true;
        }
        long versionCode = getAppVersionCode(context);
        if (versionCode > 0 && versionCode <= AdConfig.GetVersionCode()){
            return true;
        }
        // If parsing fails, date stays null and the method returns false.
        Date date = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // 到此时间之后开始显示广告
            date =  format.parse("2020-09-14 17:31:11");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Date now = new Date();
        return date != null && date.before(now);
    }

    /**
     * Returns false when gated or when no provider exists; true only means the request reached the
     * first provider, not that an ad was displayed.
     */
    public static boolean ShowSplashAd(Activity activity, ViewGroup viewGroup, final AdCallback callback) {
         if (!CanShowAd(activity)){
             return false;
         }
         if (adProviders.isEmpty()){
             return  false;
         } else {
             adProviders.get(0).ShowSplash(activity, viewGroup, new ProviderCallBack(callback));
         }
        return true;
    }

    /**
     * Works only for the same activity instance that was registered through addBannerAndAdView;
     * any other activity returns at once.
     */
    public static void ShowBannerAd(Activity activity) {
        FrameLayout viewGroup = bannerMap.get(activity);
        if (viewGroup == null) {
            return;
        }
        if (!CanShowAd(activity)){
            return;
        }

        if (adProviders.isEmpty()){
            return;
        } else {
            adProviders.get(0).ShowBanner(activity, viewGroup, new ProviderCallBack(null));
        }
    }

    /**
     * Normally reached from the handler one minute after OnActivityResume.
     */
    public static void ShowIntAd(Activity activity) {
        if (!CanShowAd(activity)){
            return;
        }
        if (adProviders.isEmpty()) {
           return;
        }
        else {
            adProviders.get(0).ShowInt(activity, new ProviderCallBack(null));
        }
    }

    /**
     * True only when AdConfig holds a non-empty custom target, which comes from fetched JSON or
     * from preferences saved by an earlier fetch.
     */
    static boolean CanShowCustomAd(Activity activity){
        if (debug){
            return true;
        }
        if (AdConfig.GetCustomPackage().isEmpty()){
            return false;
        }
        return true;
    }

    /**
     * Clears the box first, so repeated resumes redraw the icons instead of stacking duplicates.
     */
    public static void ShowCustomAdAndInfo(final Activity activity){
        FrameLayout viewGroup = customAdMap.get(activity);
        if (viewGroup == null)
            return;
        viewGroup.removeAllViews();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Icons are squares one sixteenth of the screen width, and the first icon's top margin
        // puts its bottom 50 px above mid-height; e.g. on 1080x1920, size is 67 and margin is
        // 960-50-67=843.
        int size = dm.widthPixels/16;
        int margin = dm.heightPixels/2 - 50 - size;
        if (RomUtil.isVivo()) {
            Bitmap bmp = getImageFromAssetsFile(activity, "settings.png");
            final ImageView imageView = new ImageView(activity);
            imageView.setImageBitmap(bmp);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup anchors to the settings icon, so it opens next to it.
                    final PopupMenu menu = new PopupMenu(activity, imageView);
                    Menu m = menu.getMenu();
                    m.add(0, 1, 0, "隐私政策");
                    m.add(0, 2, 1, "联系我们");
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Item id 1 opens the privacy dialog; any other id, here only 2, opens
                            // a mail composer.
                            if (item.getItemId() == 1) {
                                ShowPrivaceDialog(activity, new DialogCallback() {
                                    @Override
                                    public void OnDialogClosed() {

                                    }
                                });
                            } else {
                                try{
                                    // If no app handles ACTION_SENDTO, startActivity throws
                                    // ActivityNotFoundException, a RuntimeException, which the
                                    // catch below swallows.
                                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                                    intent.setData(Uri.parse("mailto:support@mail.example"));
                                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                                    intent.putExtra(Intent.EXTRA_TEXT, "");
                                    activity.startActivity(intent);
                                } catch (RuntimeException e){

                                }
                            }
                            return true;
                        }
                    });
                    menu.show();
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            params.gravity = Gravity.RIGHT;
            params.setMargins(50, margin, 50, 0);
            // Moves the next icon below this one, leaving a 50 px gap: 843+50+67=960 in the
            // example above.
            margin += 50;
            margin += size;
            // Index 0 puts the icon first in the child order; placement comes from the margins and
            // right gravity.
            viewGroup.addView(imageView, 0, params);
        }
        // The more-apps icon needs both the general ad gate and a configured custom target.
        if (CanShowAd(activity) && CanShowCustomAd(activity)){
            Bitmap bmp  = getImageFromAssetsFile(activity, "more_apps.png");
            ImageView imageView = new ImageView(activity);
            imageView.setImageBitmap(bmp);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnClickCustomAd(activity);
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            params.gravity = Gravity.RIGHT;
            params.setMargins(50, margin, 50, 0);
            viewGroup.addView(imageView, 0, params);
        }
    }

    /**
     * Returns null when the asset is missing or cannot be decoded; the ImageView then has no image
     * but still takes clicks.
     */
    public static Bitmap getImageFromAssetsFile(Activity activity,String fileName)
    {
        Bitmap image = null;
        AssetManager am = activity.getResources().getAssets();
        try
        {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return image;

    }

    /**
     * activity resume 事件处理
     * @param activity
     */
    public static void OnActivityResume(Activity activity) {
        // The interstitial is only scheduled here; banner and icons are drawn immediately.
        ShowIntAdDelay(activity);
        ShowBannerAd(activity);
        ShowCustomAdAndInfo(activity);
    }

    /**
     * activity pause 事件处理
     * @param activity
     */
    public static void OnActivityPause(final Activity activity) {
        // Removes every pending what=0 message, whichever activity posted it, because only one
        // delayed interstitial is kept.
        handler.removeMessages(0);
    }

    /**
     * activity销毁事件处理
     * @param activity
     */
    public static void OnActivityDestory(Activity activity) {
        // Dropping the entries stops the static maps from holding the destroyed activity and its
        // views.
        bannerMap.remove(activity);
        customAdMap.remove(activity);
        infoMap.remove(activity);
        for (AdProvider provider : adProviders) {
            provider.OnActivityDestory(activity);
        }
    }

    /**
     * Bound to the main looper, so ShowIntAd runs on the UI thread; msg.obj is the activity given
     * to ShowIntAdDelay.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            ShowIntAd((Activity)msg.obj);
        }
    };

    /**
     * 插屏广告延时
     * @param activity
     */
    public static void ShowIntAdDelay(Activity activity) {
        // Cancelling first keeps one pending interstitial at most; 60000 ms is one minute after
        // the latest resume.
        handler.removeMessages(0);
        handler.sendMessageDelayed(handler.obtainMessage(0, activity), 60000);
    }

    /**
     * activity 添加 banner 广告处理
     * @param activity
     * @param adView
     */
    public static void addBannerAndAdView(Activity activity, View adView) {
        // A view may have only one parent, so adding an attached view below would throw
        // IllegalStateException.
        if (adView.getParent() != null){
            ((ViewGroup)adView.getParent()).removeView(adView);
        }
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.addView(adView, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        FrameLayout bannerBox = new FrameLayout(activity);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Width is 300 dp capped at the screen width; e.g. density 3 gives 900 px on a 1080 px
        // screen, but 720 px on a 720 px screen.
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
                300*dm.density > dm.widthPixels?
                        dm.widthPixels :((int)(dm.density * 300))
                , FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The banner box gets a left margin of a quarter of the screen width.
        bannerParams.setMargins(dm.widthPixels/4, 0, 0, 0);
        frameLayout.addView(bannerBox, bannerParams);


        // Sized to the full screen so the icons can be placed by their top margins.
        FrameLayout customAdBox = new FrameLayout(activity);
        FrameLayout.LayoutParams customAdParams = new FrameLayout.LayoutParams(
                dm.widthPixels, dm.heightPixels);
        customAdParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        frameLayout.addView(customAdBox, customAdParams);


        // Replaces the activity's content with the wrapper, so adView must be the whole original
        // content.
        activity.setContentView(frameLayout);
        bannerMap.put(activity, bannerBox);
        customAdMap.put(activity, customAdBox);
        // The config fetch runs after the boxes are registered.
        getAdConfig(activity);
    }


    /**
     * Records which custom version was clicked, then opens a link in the browser if the target
     * contains "http", otherwise opens it as a package in an app market.
     */
    private static void OnClickCustomAd(Activity activity) {
        activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE).edit()
                .putInt("click_custom_version", AdConfig.GetCustomVersion()).commit();
        if (AdConfig.GetCustomPackage().contains("http")){
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(AdConfig.GetCustomPackage()));
                activity.startActivity(intent);
            } catch (RuntimeException e) {

            }
        } else {
            AppMarketUtils.gotoMarket(activity, AdConfig.GetCustomPackage());
        }
    }

    /**
     * Formats in the device's time zone, so the day boundaries used by getAdConfig are local days.
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(d);
    }

    /**
     * Fetches at most once per calendar day by comparing the stored check date with today. The
     * default 0 formats to the epoch day, so the first run always fetches. The stamp is saved
     * before the request, so a failed download is not retried until the next day.
     */
    public static void getAdConfig(final Activity activity){
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        long timestamp = sp.getLong("LastCheckTimestamp", 0);
        String text = getDateToString(timestamp);
        String now = getDateToString(System.currentTimeMillis());
        if (!text.equals(now)) {
            sp.edit().putLong("LastCheckTimestamp", System.currentTimeMillis()).commit();
            // ROM checks run in order and the first match wins; an unrecognized ROM uses the bare
            // package name.
            String url = " http://cdn.example/" + AdConfig.GetPackageName();
            if (RomUtil.isVivo()){
                url += "_vivo";
            } else if (RomUtil.is360()) {
                url += "_360";
            } else if (RomUtil.isEmui()){
                url += "_huawei";
            }else if (RomUtil.isFlyme()){
                url += "_meizu";
            }else if (RomUtil.isMiui()){
                url += "_xiaomi";
            }else if (RomUtil.isOppo()){
                url += "_oppo";
            }
            if (debug) {
                Toast.makeText(activity, url, Toast.LENGTH_LONG).show();
            }
            UrlTask task = new UrlTask();
            task.callback = new Callback() {
                @Override
                public void onResponse(String s) {
                    if (debug) {
                        Toast.makeText(activity, "downlaod:" + s, Toast.LENGTH_LONG).show();
                    }
                    // onPostExecute delivers this on the main thread, so OnGetAdConfig may show
                    // toasts and edit preferences there.
                    OnGetAdConfig(activity, s);
                }
            };
            task.execute(url);
        }
        // Applies values saved by earlier fetches right away, because today's fetch finishes
        // asynchronously later.
        if (!sp.getString("custom_packet", "").isEmpty()){
            AdConfig.SetCustomPackage(sp.getString("custom_packet", ""));
        }
        if (sp.getInt("custom_version", 0) > 0){
            AdConfig.SetCustomVersion(sp.getInt("custom_version", 0));
        }
        if (sp.getInt("version_code", 0) > 0) {
            AdConfig.SetVersionCode(sp.getInt("version_code",0));
        }
    }

    /**
     * Uses getLongVersionCode on API 28 and above, otherwise the int versionCode; returns 0 when
     * the package lookup fails.
     */
    public static long getAppVersionCode(Context context) {
        long appVersionCode = 0L;
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            appVersionCode =  Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return appVersionCode;
    }

    /**
     * Runs DownloadConfig off the main thread and passes the result to callback, if one is set, on
     * the main thread.
     */
    public static class UrlTask extends AsyncTask<String, Void, String>{
        Callback callback=null;
        @Override
        protected String doInBackground(String... params) {
            return  DownloadConfig(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            if (callback!=null){
                callback.onResponse(result);
            }
        }
    }

    /**
     * Returns the body with its lines joined without separators, which is fine for JSON; a non-200
     * status or an IOException gives an empty string. Connect and read each time out after 60
     * seconds.
     */
    static public String DownloadConfig(String url){
        StringBuilder result = new StringBuilder();
        HttpURLConnection urlConnection = null;
        try {
            URL urlObj = new URL(url);
            urlConnection = (HttpURLConnection) urlObj.openConnection();
            urlConnection.setConnectTimeout(60000);
            urlConnection.setReadTimeout(60000);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            int statusCode = urlConnection.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    builder.append(line);
                }
                result = builder;
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result.toString();
    }

    /**
     * Each present key is committed and pushed into AdConfig, e.g.
     * {"version_code":15,"custom":{"v":3,"packet":"..."}} sets all three values. Empty or
     * malformed text throws JSONException, which leaves keys written before the failure in place.
     */
    static private void OnGetAdConfig(Activity activity, String str){
        SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE).edit();
        JSONObject json;
        try {
            json = new JSONObject(str);
            if (json.has("version_code")) {
                int version_code = json.getInt("version_code");
                editor.putInt("version_code", version_code).commit();
                AdConfig.SetVersionCode(version_code);
            }
            if (json.has("custom")){
                JSONObject js = json.getJSONObject("custom");
                if (js.has("v")){
                    int version = js.getInt("v");
                    editor.putInt("custom_version", version).commit();
                    AdConfig.SetCustomVersion(version);
                }
                if (js.has("packet")){
                    String packet = js.getString("packet");
                    editor.putString("custom_packet", packet).commit();
                    AdConfig.SetCustomPackage(packet);
                }
            }
        } catch (JSONException e) {
        }

        // Each put above is already committed, so this final commit normally has nothing pending.
        editor.commit();
    }

    /**
     * The callback must be non-null, because both closing paths call it without a check.
     */
    public static void ShowPrivaceDialog(final Activity activity, final DialogCallback callback){
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("隐私申明");
        dialog.setMessage("我们非常注重用户隐私，遵循隐私政策和用户协议，在使用本软件时，除第三方广告及统计服务，我们不收集任何用户信息。");
        dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.OnDialogClosed();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.OnDialogClosed();
            }
        });
        dialog.setPositiveButton("查看隐私政策", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try{
                    // If no activity can open the URI, the RuntimeException is swallowed and the
                    // dialog closes.
                    Uri uri = Uri.parse("http://cdn.example/privatev1.html");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                } catch (RuntimeException e){

                }
            }
        });
        dialog.show();
    }
}
