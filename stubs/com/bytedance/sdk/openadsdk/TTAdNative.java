/*
 * Stand-in for the Toutiao ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: it
 * reaches no ad network. Answers are posted to the main looper; an empty code id fails, any other
 * gets one ad whose view is a plain placeholder.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    static final Handler main = new Handler(Looper.getMainLooper());
    private static final int NO_AD = 20001;
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    static View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }

    /**
     * The timeout argument is ignored here and onTimeout is never called, whereas the real SDK
     * reports onTimeout when a splash does not load within that time.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        main.post(() -> {
            if (slot.codeId.isEmpty()) {
                listener.onError(NO_AD, "no ad");
            } else {
                listener.onSplashAdLoad(new TTSplashAd(placeholder(context)));
            }
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(slot, listener);
    }

    private void loadExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        main.post(() -> {
            if (slot.codeId.isEmpty()) {
                listener.onError(NO_AD, "no ad");
            } else {
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(placeholder(context))));
            }
        });
    }
}
