/*
 * Opens the app-store details page for a package via a view intent, silently ignoring any runtime
 * exception, such as no app handling the link.
 */
package com.fenvonix.chaoshi.ad.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class AppMarketUtils {
    /**
     * 打开应用市场中该包名的详情页
     */
    public static void gotoMarket(Activity activity, String packageName) {
        try {
            // Whichever installed store app claims the market scheme receives this link.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            activity.startActivity(intent);
        } catch (RuntimeException e) {

        }
    }
}
