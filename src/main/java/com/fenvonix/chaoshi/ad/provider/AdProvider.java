/*
 * Defines the common contract for ad networks: a caller asks a provider for a splash, banner or
 * interstitial and passes an ICallBack, which the provider calls back asynchronously as the ad
 * shows, closes or fails. OnActivityDestory lets a provider release anything it holds for an
 * activity.
 */
package com.fenvonix.chaoshi.ad.provider;

import android.app.Activity;
import android.view.ViewGroup;

public interface AdProvider {
    /**
     * Failure callbacks carry the provider and, where there is one, the container, so the receiver
     * knows which provider and target failed; splash and interstitial close callbacks carry only
     * the activity.
     */
    public interface ICallBack {
        public void OnBannderClosed(AdProvider provider, Activity activity, ViewGroup viewGroup);

        public void OnBannerFailed(AdProvider provider, Activity activity, ViewGroup viewGroup);

        public void OnIntClosed(Activity activity);

        public void OnIntFailed(AdProvider provider, Activity activity);

        public void OnSplashClosed(Activity activity);

        public void OnSplashFailed(AdProvider provider, Activity activity, ViewGroup viewGroup);

        public void OnSplashShow();
    }

    public void ShowSplash(Activity activity, ViewGroup viewGroup, ICallBack callback);

    public void ShowBanner(Activity activity, ViewGroup viewGroup, ICallBack callback);

    public void ShowInt(Activity activity, ICallBack callback);

    public void OnActivityDestory(Activity activity);

}
