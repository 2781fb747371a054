/*
 * Stand-in for the Vivo ad SDK, which no registry serves: it reaches no ad network. Answers are
 * posted to the main looper; an empty position id fails, any other gets a plain placeholder ad.
 */
package com.vivo.mobilead.manager;

import android.app.Application;

public class VivoAdManager {
    private static final VivoAdManager instance = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return instance;
    }

    public void init(Application application, String mediaId) {
    }
}
