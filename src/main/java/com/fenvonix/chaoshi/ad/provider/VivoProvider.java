/*
 * Wraps the Vivo ad SDK to show splash, banner and interstitial ads for an activity and forwards
 * their events to the AdProvider.ICallBack passed to each call. The constructor initializes the
 * SDK with the application and the key from AdConfig, so it has to run before any show method.
 * Each show method builds parameters from AdConfig IDs, creates the SDK ad with a listener that
 * reports to the callback, and keeps the ad in a static map keyed by its activity.
 * OnActivityDestory drops that activity's entries from all three maps.
 */
package com.fenvonix.chaoshi.ad.provider;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

import java.util.HashMap;
import java.util.Map;

public class VivoProvider implements AdProvider {

    /**
     * Uses the application rather than the activity, so the SDK is not tied to one activity's
     * lifetime.
     */
    public VivoProvider(Activity activity) {
        VivoAdManager.getInstance().init(activity.getApplication(), AdConfig.GetVivoKey());
    }

    /**
     * Keeps the splash ad reachable after ShowSplash returns, one entry per activity; a later
     * ShowSplash for the same activity replaces the entry.
     */
    static Map<Activity, VivoSplashAd> vivoSplashMap = new HashMap<>();

    @Override
    public void ShowSplash(Activity activity, ViewGroup viewGroup, final AdProvider.ICallBack callback) {
        SplashAdListener listener = new SplashAdListener() {
            @Override
            public void onNoAD(AdError adError) {// 广告请求成功，无广告
                Log.d("cake", "TT onAdTimeOver");
                // A splash with no ad is reported with this provider, the activity and its
                // container, the same arguments the banner failure passes.
                callback.OnSplashFailed(VivoProvider.this, activity, viewGroup);

            }

            @Override
            public void onADPresent() {// 开屏页曝光回调

                callback.OnSplashShow();
            }

            @Override
            public void onADClicked() {// 广告点击回调
                Log.d("cake", "TT onAdClicked");
                // A click is reported through OnSplashClosed, exactly like a dismissal.
                callback.OnSplashClosed(activity);
            }

            @Override
            public void onADDismissed() {// 广告dismiss回调
                Log.d("cake", "TT onAdTimeOver");
                callback.OnSplashClosed(activity);
            }


        };
        SplashAdParams.Builder builder = new SplashAdParams.Builder(AdConfig.GetVivoSplash());
        builder.setFetchTimeout(4000);
        builder.setAppTitle(activity.getTitle().toString());// 开发者可定义，默认读取app名称
        builder.setAppDesc(AdConfig.GetAppName());// 开发者可定义，默认读取app描述
        builder.setGameId(AdConfig.GetVivoKey());// 请填写游戏/应用ID
        builder.setSplashOrientation(1);// 设置开屏广告支持的方向，默认为竖屏
        // No separate show call is made here; the ad is only constructed with its listener and
        // stored.
        VivoSplashAd ad = new VivoSplashAd(activity, listener, builder.build());
        vivoSplashMap.put(activity, ad);

    }

    /**
     * One banner per activity; replacing an entry destroys the earlier banner, as noted below.
     */
    static Map<Activity, VivoBannerAd> vivoBannerMap = new HashMap<>();

    public void ShowBanner(final Activity activity, final ViewGroup viewGroup, final ICallBack callback) {
        BannerAdParams.Builder builder = new BannerAdParams.Builder(AdConfig.GetVIvoBanner());
        builder.setRefreshIntervalSeconds(30);
        VivoBannerAd ad = new VivoBannerAd(activity, builder.build(), new IAdListener() {
            @Override
            public void onAdClick() {
                // Clicks and closes both report OnBannderClosed; ready and show events are
                // ignored.
                callback.OnBannderClosed(VivoProvider.this, activity, viewGroup);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                callback.OnBannerFailed(VivoProvider.this, activity, viewGroup);
            }

            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClosed() {
                callback.OnBannderClosed(VivoProvider.this, activity, viewGroup);
            }
        });
        // An earlier banner for this activity is destroyed when it is replaced, so its refresh stops.
        VivoBannerAd earlier = vivoBannerMap.put(activity, ad);
        if (earlier != null) {
            earlier.destroy();
        }
        // Emptying the container first leaves only the new banner's view in it; the map lookup
        // returns the ad just stored.
        viewGroup.removeAllViews();
        viewGroup.addView(vivoBannerMap.get(activity).getAdView());

    }

    /**
     * An entry exists from ShowInt until OnActivityDestory removes it, and onAdReady shows the ad
     * only while it exists.
     */
    static Map<Activity, VivoInterstitialAd> vivoIntMap = new HashMap<>();

    @Override
    public void ShowInt(final Activity activity, final ICallBack callback) {
        InterstitialAdParams.Builder builder = new InterstitialAdParams.Builder(AdConfig.GetVivoInt());
        // Holds this interstitial for its own listener, which is created before it.
        final VivoInterstitialAd[] self = new VivoInterstitialAd[1];
        final VivoInterstitialAd vivoInterstitialAd = new VivoInterstitialAd(activity, builder.build(), new IAdListener() {
            @Override
            public void onAdReady() {
                // Shows this interstitial when ready fires. The null check skips it once its
                // activity has been destroyed.
                if (vivoIntMap.get(activity) != null) {
                    self[0].showAd();
                }
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {
                // A click is reported as OnIntClosed, the same as a close.
                callback.OnIntClosed(activity);
            }

            @Override
            public void onAdClosed() {
                callback.OnIntClosed(activity);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                callback.OnIntFailed(VivoProvider.this, activity);
            }
        });
        // Assigned before load so that self[0] is already set when the listener's onAdReady calls
        // showAd.
        self[0] = vivoInterstitialAd;
        vivoInterstitialAd.load();
        // The entry must be present when onAdReady fires, or the ready interstitial is never
        // shown.
        vivoIntMap.put(activity, vivoInterstitialAd);

    }

    @Override
    public void OnActivityDestory(Activity activity) {
        // The banner is destroyed, which stops its refresh; the other entries are only removed.
        vivoIntMap.remove(activity);
        VivoBannerAd banner = vivoBannerMap.remove(activity);
        if (banner != null) {
            banner.destroy();
        }
        vivoSplashMap.remove(activity);
    }
}
