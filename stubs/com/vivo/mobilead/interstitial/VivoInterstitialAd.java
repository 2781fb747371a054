/*
 * Stand-in for the Vivo ad SDK, which no registry serves: it reaches no ad network. Answers are
 * posted to the main looper; an empty position id fails, any other gets a plain placeholder ad.
 */
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoInterstitialAd {
    private final Activity activity;
    private final InterstitialAdParams params;
    private final IAdListener listener;

    public VivoInterstitialAd(Activity activity, InterstitialAdParams params, IAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void load() {
        Handler main = new Handler(Looper.getMainLooper());
        if (params.posId.isEmpty()) {
            main.post(() -> listener.onAdFailed(new VivoAdError()));
        } else {
            main.post(listener::onAdReady);
        }
    }

    public void showAd() {
        TextView view = new TextView(activity);
        view.setText("AD");
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(v -> listener.onAdClick());
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> listener.onAdClosed());
        dialog.show();
        listener.onAdShow();
    }
}
