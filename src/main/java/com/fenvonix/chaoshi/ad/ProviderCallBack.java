/*
 * Adapts provider events to a caller's AdCallback and walks the shared AdManager.adProviders list
 * as a fallback chain. When a provider reports a failure, the same request is retried on the
 * provider at the next index, with this same object as its callback. Only the splash path reports
 * final failure and dismissal to the caller.
 */
package com.fenvonix.chaoshi.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.fenvonix.chaoshi.ad.provider.AdProvider;

class ProviderCallBack implements AdProvider.ICallBack {
    /**
     * May be null for banner and interstitial requests; those failure paths never read it.
     */
    AdManager.AdCallback callback = null;
    public ProviderCallBack(final AdManager.AdCallback callback) {
        this.callback = callback;
    }

    void SetCallback(final AdManager.AdCallback callback){
        this.callback = callback;
    }
    @Override
    public void OnSplashShow() {
        callback.onAdShow();
    }
    @Override
    public void OnSplashFailed(final AdProvider provider, final Activity activity, final ViewGroup viewGroup) {
        // indexOf returns -1 for a provider not in the list, which ends the chain just as the last
        // provider does. With two providers, a failure at index 0 tries index 1, and a failure at
        // index 1 reports onAdFailed.
        int nPos = AdManager.adProviders.indexOf(provider);
        if (nPos >=0 && nPos < AdManager.adProviders.size() - 1){
            AdManager.adProviders.get(nPos+1).ShowSplash(activity, viewGroup, this);
        } else if (callback != null) {
            callback.onAdFailed();
        }
    }

    @Override
    public void OnSplashClosed(Activity activity) {
        if (callback != null) {
            callback.onAdDismissed();
        }
    }

    @Override
    public void OnBannerFailed(AdProvider provider, Activity activity, ViewGroup viewGroup) {
        int nPos = AdManager.adProviders.indexOf(provider);
        if (nPos >=0 && nPos < AdManager.adProviders.size() - 1){
            AdManager.adProviders.get(nPos+1).ShowBanner(activity, viewGroup, this);
        }
    }

    /**
     * A closed banner is followed by the next provider's banner, the same as a failure.
     */
    @Override
    public void OnBannderClosed(AdProvider provider, Activity activity, ViewGroup viewGroup) {
        int nPos = AdManager.adProviders.indexOf(provider);
        if (nPos >=0 && nPos < AdManager.adProviders.size() - 1){
            AdManager.adProviders.get(nPos + 1).ShowBanner(activity, viewGroup, this);
        }
    }

    @Override
    public void OnIntFailed(AdProvider provider, Activity activity) {
        int nPos = AdManager.adProviders.indexOf(provider);
        if (nPos >=0 && nPos < AdManager.adProviders.size() - 1){
            AdManager.adProviders.get(nPos + 1).ShowInt(activity, this);
        }
    }

    @Override
    public void OnIntClosed(Activity activity) {

    }
};
