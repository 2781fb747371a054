/*
 * Stand-in for the Vivo ad SDK, which no registry serves: it reaches no ad network. Answers are
 * posted to the main looper; an empty position id fails, any other gets a plain placeholder ad.
 */
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoBannerAd {
    private final TextView view;

    public VivoBannerAd(Activity activity, BannerAdParams params, IAdListener listener) {
        view = new TextView(activity);
        view.setText("AD");
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(v -> listener.onAdClick());
        Handler main = new Handler(Looper.getMainLooper());
        if (params.posId.isEmpty()) {
            main.post(() -> listener.onAdFailed(new VivoAdError()));
        } else {
            main.post(listener::onAdReady);
        }
    }

    public View getAdView() {
        return view;
    }

    public void destroy() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
