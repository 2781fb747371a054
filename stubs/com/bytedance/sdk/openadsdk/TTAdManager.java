/*
 * Stand-in for the Toutiao ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: it
 * reaches no ad network. Answers are posted to the main looper; an empty code id fails, any other
 * gets one ad whose view is a plain placeholder.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
