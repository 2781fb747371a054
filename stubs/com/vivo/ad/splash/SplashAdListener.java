/*
 * Stand-in for the Vivo ad SDK, which no registry serves: it reaches no ad network. Answers are
 * posted to the main looper; an empty position id fails, any other gets a plain placeholder ad.
 */
package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

public interface SplashAdListener {
    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();

    void onADDismissed();
}
