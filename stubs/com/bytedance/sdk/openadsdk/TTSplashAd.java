/*
 * Stand-in for the Toutiao ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: it
 * reaches no ad network. Answers are posted to the main looper; an empty code id fails, any other
 * gets one ad whose view is a plain placeholder.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    /** A splash counts down this long, then ends. */
    static final long COUNTDOWN_MS = 3000;
    private final View view;

    TTSplashAd(View view) {
        this.view = view;
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        view.setOnClickListener(v -> listener.onAdClicked(v, 0));
        TTAdNative.main.post(() -> listener.onAdShow(view, 0));
        TTAdNative.main.postDelayed(listener::onAdTimeOver, COUNTDOWN_MS);
    }
}
