/*
 * Builds a content frame, lets the ad module wrap it with a bottom banner and a more-apps overlay,
 * and shows a splash ad inside it once the ad SDK is started. Resume, pause and destroy are passed
 * on so the ad module can time its interstitial and release this activity's ads.
 */
package com.fenvonix.chaoshi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.fenvonix.chaoshi.ad.AdManager;

/**
 * The app's launcher: sets the ad module going and hands the Activity's life on to it.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.InitTTSdk(this);
        final FrameLayout content = new FrameLayout(this);
        AdManager.addBannerAndAdView(this, content);
        AdManager.ShowSplashAd(this, content, new AdManager.AdCallback() {
            @Override
            public void onAdDismissed() {
                // Dismissal and failure both clear the splash view, leaving the content frame
                // empty.
                content.removeAllViews();
            }

            @Override
            public void onAdFailed() {
                content.removeAllViews();
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClicked() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.OnActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.OnActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        AdManager.OnActivityDestory(this);
        super.onDestroy();
    }
}
