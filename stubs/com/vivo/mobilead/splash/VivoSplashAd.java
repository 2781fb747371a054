/*
 * Stand-in for the Vivo ad SDK, which no registry serves: it reaches no ad network. Answers are
 * posted to the main looper; an empty position id fails, any other gets a plain placeholder ad.
 */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;

public class VivoSplashAd {
    /** A splash counts down this long, then ends. */
    static final long COUNTDOWN_MS = 3000;

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        Handler main = new Handler(Looper.getMainLooper());
        if (params.posId.isEmpty()) {
            main.post(() -> listener.onNoAD(new AdError()));
        } else {
            main.post(listener::onADPresent);
            main.postDelayed(listener::onADDismissed, COUNTDOWN_MS);
        }
    }
}
