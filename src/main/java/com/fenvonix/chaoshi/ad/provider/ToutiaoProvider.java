/*
 * Adapts the TTAdSdk ad SDK to AdProvider. The constructor initializes the SDK with AdConfig's TT
 * key. Each Show method builds an AdSlot, gets a new TTAdNative from the ad manager, loads the ad
 * asynchronously and turns the SDK listener events into ICallBack calls. Splash and banner views
 * go into the caller's ViewGroup after it is cleared, while the interstitial is shown over the
 * activity once rendering succeeds. OnActivityDestory does nothing for this provider.
 */
package com.fenvonix.chaoshi.ad.provider;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.List;

public class ToutiaoProvider implements AdProvider {

    public ToutiaoProvider(Activity activity) {

        // The SDK receives the activity's package name as the app name, not AdConfig.GetAppName();
        // debug and multi-process support are both switched off.
        TTAdSdk.init(activity,
                new TTAdConfig.Builder()
                        .appId(AdConfig.GetTTKey())
                        .useTextureView(true)
                        .appName(activity.getPackageName())
                        .titleBarTheme(1)
                        .allowShowNotify(false)
                        .allowShowPageWhenScreenLock(false)
                        .debug(false)
                        .directDownloadNetworkType(4, 3, 5)
                        .supportMultiProcess(false)
                        .build());
    }

    AdProvider.ICallBack callBack = null;

    /**
     * 加载开屏广告
     */
    @Override
    public void ShowSplash(Activity activity, ViewGroup viewGroup, AdProvider.ICallBack callback) {


        // Splash slot requests a 1920x1080 image and allows deep links.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.GetTTSplash())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1920, 1080)
                .build();


        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The trailing 4000 is the load timeout in milliseconds; when it expires, onTimeout
        // reports failure exactly as a load error does.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("cake", message + code);
                // Each failure path hands back this provider, the activity and the container, so
                // the receiver can tell which provider and target failed.
                callback.OnSplashFailed(ToutiaoProvider.this, activity,viewGroup);
            }

            @Override
            public void onTimeout() {
                callback.OnSplashFailed(ToutiaoProvider.this, activity,viewGroup);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("cake", "onSplashAdLoad");
                if (ad == null) {
                    callback.OnSplashFailed(ToutiaoProvider.this, activity,viewGroup);
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                if (view != null) {
                    // The container is emptied first so the splash view is its only child.
                    viewGroup.removeAllViews();
                    //把SplashView 添加到ViewGroup中,注意开屏广告view：width >=70%屏幕宽；height >=50%屏幕高
                    viewGroup.addView(view);
                } else {
                    callback.OnSplashFailed(ToutiaoProvider.this, activity,viewGroup);
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("cake", "TT onAdClicked");
                        // A click ends the splash just as skip and time-over do: all three call
                        // OnSplashClosed, and OnSplashShow fires only when the ad is exposed.
                        callback.OnSplashClosed(activity);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("cake", "TT onAdShow");
                        callback.OnSplashShow();
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("cake", "TT onAdSkip");
                        callback.OnSplashClosed(activity);
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("cake", "TT onAdTimeOver");
                        callback.OnSplashClosed(activity);
                    }
                });
            }
        }, 4000);
    }


    @Override
    public void ShowBanner(final Activity activity, final ViewGroup viewGroup, final ICallBack callback) {
        // Requests a single express banner with an express size of 280x80 and an image size of
        // 640x180.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.GetTTBanner()) //此处设置为广告位id.
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(280, 80)
                .setImageAcceptedSize(640, 180)
                .build();
        //步骤2:创建TTAdNative对象
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        //步骤3:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d("cake", "TT Banner load error : " + code + ", " + message);
                callback.OnBannerFailed(ToutiaoProvider.this, activity, viewGroup);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result is reported the same way as a load error.
                if (ads == null || ads.size() == 0) {
                    callback.OnBannerFailed(ToutiaoProvider.this, activity, viewGroup);
                    return;
                }
                Log.d("cake", "TT Bannere loaded");
                //设置banner轮播间隔30秒
                TTNativeExpressAd mTTAd = ads.get(0);
                // 30 * 1000 = 30000 ms, the same 30-second cycle the Vivo banner uses for its
                // refresh.
                mTTAd.setSlideIntervalTime(30 * 1000);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("cake", "TT Bannere click");

                        // A click is reported as OnBannderClosed, with the same arguments as a
                        // failure, rather than as a separate click event.
                        callback.OnBannderClosed(ToutiaoProvider.this, activity, viewGroup);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("cake", "TT Bannere show");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e("cake", "TT Bannere render failed" + msg + " code:" + code);

                        callback.OnBannerFailed(ToutiaoProvider.this, activity, viewGroup);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.d("cake", "TT Bannere onRenderSuccess");
                        // The view reaches the container only after render succeeds, replacing
                        // whatever was there; the render() call below starts that step.
                        viewGroup.removeAllViews();
                        viewGroup.addView(view);
                    }
                });


                //dislike设置
                mTTAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        // Choosing a dislike reason empties the container without calling any
                        // ICallBack method.
                        viewGroup.removeAllViews();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                //开始渲染banner
                mTTAd.render();
            }
        });

    }


    /**
     * 加载插屏广告
     */

    @Override
    public void ShowInt(final Activity activity, final AdProvider.ICallBack callback) {
        // Width 320 and height 0 are passed as the express view size; the image size is 640x320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.GetTTInt())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(320, 0)
                .setImageAcceptedSize(640, 320)
                .build();
        //步骤2:创建TTAdNative对象

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Flow is load, render, onRenderSuccess, then showInteractionExpressAd; a load error, an
        // empty result or a render failure each ends in OnIntFailed instead.
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d("cake", "TT Int load error : " + code + ", " + message);
                callback.OnIntFailed(ToutiaoProvider.this, activity);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                if (ads == null || ads.size() == 0) {
                    callback.OnIntFailed(ToutiaoProvider.this, activity);
                    return;
                }
                Log.d("cake", "TT Int loaded");
                TTNativeExpressAd mTTAd = ads.get(0);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("cake", "TT Int click");
                        // A click destroys the ad before reporting it closed, while dismissal
                        // reports closed without destroying it.
                        mTTAd.destroy();
                        callback.OnIntClosed(activity);
                    }

                    @Override
                    public void onAdDismiss() {
                        Log.d("cake", "TT Int dismiss");
                        callback.OnIntClosed(activity);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("cake", "TT Int show");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.d("cake", "TT Int render error : " + code + ", " + msg);
                        callback.OnIntFailed(ToutiaoProvider.this, activity);
                    }

                    @Override

                    public void onRenderSuccess(View view, float width, float height) {
                        Log.d("cake", "TT Int render success ");
                        // This is the only place the interstitial is displayed, so nothing appears
                        // if rendering fails.
                        mTTAd.showInteractionExpressAd(activity);
                    }
                });
                //render
                mTTAd.render();
                // Logged right after render() is called, before render success or failure is
                // known.
                Log.d("cake", "TT Int to render");

            }
        });
    }

    /**
     * This provider keeps no ads per activity, so there is nothing to release here.
     */
    @Override
    public void OnActivityDestory(Activity activity) {
    }
}
