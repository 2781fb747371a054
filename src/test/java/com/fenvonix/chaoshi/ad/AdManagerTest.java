/*
 * Drives the app's ad layer end to end under Robolectric. Each test builds MainActivity, then
 * calls AdManager's static entry points or clicks the views it added, and checks views, callbacks,
 * dialogs, toasts, started intents and saved preferences. AdManager keeps its provider list,
 * per-activity maps and debug flag in statics, and AdConfig holds its values statically, so setUp
 * snapshots them and tearDown puts them back. This stops one test's edits from leaking into the
 * next. Time moves only when the main looper is idled, so tests idle explicitly to let delayed ad
 * work run.
 */
package com.fenvonix.chaoshi.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.fenvonix.chaoshi.MainActivity;
import com.fenvonix.chaoshi.ad.provider.AdConfig;
import com.fenvonix.chaoshi.ad.provider.AdProvider;
import com.fenvonix.chaoshi.ad.provider.ToutiaoProvider;
import com.fenvonix.chaoshi.ad.provider.VivoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The ad features run as the app runs them: MainActivity under Robolectric, the ad SDKs'
 * stand-ins from stubs/, and the config served from stubs/cdn. VivoProvider fails, since this
 * app's Vivo ids are empty; put first, it shows each feature's fallback to the next provider.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Drives the lifecycle of the activity under test; start() replaces both this and activity
     * with a fresh launch.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Copy of the provider list as the launch left it, restored after each test because tests
     * insert or remove providers.
     */
    private List<AdProvider> providers;
    /**
     * AdConfig values from before the test, written back in tearDown because the config tests
     * overwrite them.
     */
    private String customPackage;
    private int versionCode;
    private int customVersion;

    @Before
    public void setUp() {
        // Downloads run at once, so that an answer lands in the test that asked for it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        customPackage = AdConfig.GetCustomPackage();
        versionCode = AdConfig.GetVersionCode();
        customVersion = AdConfig.GetCustomVersion();
        // Today's config check counts as done; the config tests start the app again without it.
        prefs().edit().putLong("LastCheckTimestamp", System.currentTimeMillis()).commit();
        // The provider snapshot must follow start(), so that it holds what the launch registered.
        start();
        // A copy, since adProviders itself is changed in place by the tests.
        providers = new ArrayList<>(AdManager.adProviders);
    }

    @After
    public void tearDown() {
        // Restores the contents in place, so AdManager keeps the same list object.
        AdManager.adProviders.clear();
        AdManager.adProviders.addAll(providers);
        AdManager.debug = false;
        AdConfig.SetCustomPackage(customPackage);
        AdConfig.SetVersionCode(versionCode);
        AdConfig.SetCustomVersion(customVersion);
    }

    private void start() {
        // setup() takes the activity through create, start and resume, so the ad wrapping done at
        // launch is already in place.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.fenvonix.chaoshi", Context.MODE_PRIVATE);
    }

    /**
     * Runs main-looper tasks due within the given time; idle(0) runs only tasks already due, such
     * as posted fallbacks.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Index 0 puts VivoProvider ahead of the default provider, so its failure exercises the
     * fallback.
     */
    private void failingProviderFirst() {
        AdManager.adProviders.add(0, new VivoProvider(activity));
    }

    /**
     * Each call takes one intent off the shadow's queue, giving "action data" for the oldest
     * launch not yet read.
     */
    private String nextStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getAction() + " " + intent.getData();
    }

    @Test
    public void startWrapsContentShowsSplashBannerAndMoreApps() {
        // By default only ToutiaoProvider is registered.
        assertEquals(1, AdManager.adProviders.size());
        assertTrue(AdManager.adProviders.get(0) instanceof ToutiaoProvider);
        assertFalse(prefs().getString("daynum", "").isEmpty());

        ViewGroup root = activity.findViewById(android.R.id.content);
        // The original content view is moved into a wrapper: content at index 0, banner box at 1,
        // overlay at 2.
        ViewGroup wrapper = (ViewGroup) root.getChildAt(0);
        ViewGroup content = (ViewGroup) wrapper.getChildAt(0);
        assertEquals(3, wrapper.getChildCount());
        assertEquals(AdManager.bannerMap.get(activity), wrapper.getChildAt(1));
        assertEquals(AdManager.customAdMap.get(activity), wrapper.getChildAt(2));

        // The splash sits inside the content view until 3 seconds pass, then is removed; by then
        // the banner and overlay each hold one child.
        assertEquals(1, content.getChildCount());
        idle(3);
        assertEquals(0, content.getChildCount());
        assertEquals(1, AdManager.bannerMap.get(activity).getChildCount());
        assertEquals(1, AdManager.customAdMap.get(activity).getChildCount());
    }

    @Test
    public void splashReportsShowDismissFallbackAndFailure() {
        // Records callback names in order, so the assertions also check sequence.
        final List<String> seen = new ArrayList<>();
        AdManager.AdCallback callback = new AdManager.AdCallback() {
            public void onAdDismissed() {
                seen.add("dismissed");
            }

            public void onAdFailed() {
                seen.add("failed");
            }

            public void onAdShow() {
                seen.add("show");
            }

            public void onAdClicked() {
                seen.add("clicked");
            }
        };
        FrameLayout box = new FrameLayout(activity);
        failingProviderFirst();
        // The failing provider comes first, so show and dismiss here come from the fallback
        // provider, with dismissal after 3 seconds.
        assertTrue(AdManager.ShowSplashAd(activity, box, callback));
        idle(0);
        assertEquals(1, box.getChildCount());
        idle(3);
        assertEquals("[show, dismissed]", seen.toString());

        seen.clear();
        // Index 1 is the default provider after the insert, so only the failing one is left; the
        // call still returns true and reports failed.
        AdManager.adProviders.remove(1);
        assertTrue(AdManager.ShowSplashAd(activity, box, callback));
        idle(0);
        assertEquals("[failed]", seen.toString());

        // With no providers the call returns false at once.
        AdManager.adProviders.clear();
        assertFalse(AdManager.ShowSplashAd(activity, box, callback));
    }

    @Test
    public void bannerFillsBottomBoxAndFailurePassesOn() {
        FrameLayout box = AdManager.bannerMap.get(activity);
        // The launch already filled the banner box with one view.
        assertEquals(1, box.getChildCount());

        failingProviderFirst();
        AdManager.ShowBannerAd(activity);
        // Taken right after the call, before the posted fallback runs; after idle(0) the box still
        // has one child, but a different one.
        View failed = box.getChildAt(0);
        idle(0);
        assertEquals(1, box.getChildCount());
        assertNotSame(failed, box.getChildAt(0));
    }

    /** Toutiao finds no banner to fill. */
    @Implements(TTAdNative.class)
    public static class NoBannerFill {
        /**
         * Reports an error from inside the load call itself, so any fallback happens without
         * idling.
         */
        @Implementation
        protected void loadBannerExpressAd(AdSlot slot, TTAdNative.NativeExpressAdListener listener) {
            listener.onError(20001, "no ad");
        }
    }

    @Test
    @Config(shadows = NoBannerFill.class)
    public void toutiaoBannerFailurePassesOn() {
        FrameLayout box = AdManager.bannerMap.get(activity);
        // Appended after the default provider, so the failure passes to VivoProvider, and the box
        // still ends with one child.
        AdManager.adProviders.add(new VivoProvider(activity));
        AdManager.ShowBannerAd(activity);
        assertEquals(1, box.getChildCount());
    }

    @Test
    public void interstitialShowsAfterAMinuteUnlessPaused() {
        // While paused, a full minute brings no dialog; after resume the full 60 seconds must pass
        // again, 59 is not enough.
        failingProviderFirst();
        controller.pause();
        idle(60);
        assertNull(ShadowDialog.getLatestDialog());

        controller.resume();
        idle(59);
        assertNull(ShadowDialog.getLatestDialog());
        idle(1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void remoteConfigIsKeptAndComesBackOnALaterStart() {
        // Clearing preferences drops LastCheckTimestamp, so this launch fetches the config; the
        // inline executor downloads it and idle(0) delivers it.
        prefs().edit().clear().commit();
        start();
        idle(0);
        assertEquals(2, AdConfig.GetVersionCode());
        assertEquals(3, AdConfig.GetCustomVersion());
        assertEquals("http://cdn.example/more.html", AdConfig.GetCustomPackage());
        assertEquals(2, prefs().getInt("version_code", 0));

        // Zeroing the in-memory values means only what was saved can bring them back on the next
        // launch, checked with no idle.
        AdConfig.SetVersionCode(0);
        AdConfig.SetCustomVersion(0);
        AdConfig.SetCustomPackage("");
        start();
        assertEquals(2, AdConfig.GetVersionCode());
        assertEquals(3, AdConfig.GetCustomVersion());
        assertEquals("http://cdn.example/more.html", AdConfig.GetCustomPackage());
    }

    @Test
    public void missingRemoteConfigChangesNothing() {
        // The replacement server has no file for Vivo phones: the answer is empty.
        ShadowBuild.setManufacturer("vivo");
        prefs().edit().clear().commit();
        start();
        idle(0);
        assertEquals(versionCode, AdConfig.GetVersionCode());
        assertEquals(customPackage, AdConfig.GetCustomPackage());
        assertFalse(prefs().contains("version_code"));
    }

    @Test
    public void configUrlNamesTheRom() {
        // With debug set, the URL about to be fetched is shown as a toast; the no-op executor
        // keeps the request from running.
        AdManager.debug = true;
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        // Pairs of manufacturer and expected URL suffix: two manufacturers share one suffix, and
        // an unlisted one gets none.
        String[][] roms = {{"robolectric", ""}, {"vivo", "_vivo"}, {"360", "_360"}, {"QIKU", "_360"},
                {"HUAWEI", "_huawei"}, {"Meizu", "_meizu"}, {"Xiaomi", "_xiaomi"}, {"OPPO", "_oppo"}};
        for (String[] rom : roms) {
            ShadowBuild.setManufacturer(rom[0]);
            // Each round starts from empty preferences, like a first launch.
            prefs().edit().clear().commit();
            AdManager.getAdConfig(activity);
            assertEquals(" http://cdn.example/com_fenvonix_chaoshi" + rom[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void moreAppsIconOpensMarketOrLink() {
        // The overlay's first child is the more-apps icon; with the default package it opens the
        // market page and saves the clicked config version.
        AdManager.customAdMap.get(activity).getChildAt(0).performClick();
        assertEquals("android.intent.action.VIEW market://details?id=com.ranibow.hairstyle", nextStarted());
        assertEquals(AdConfig.GetCustomVersion(), prefs().getInt("click_custom_version", -1));

        // A link in place of a package name is opened directly.
        AdConfig.SetCustomPackage("http://cdn.example/more.html");
        AdManager.customAdMap.get(activity).getChildAt(0).performClick();
        assertEquals("android.intent.action.VIEW http://cdn.example/more.html", nextStarted());
    }

    @Test
    public void settingsIconOnVivoOpensPrivacyAndMail() {
        ShadowBuild.setManufacturer("vivo");
        // Pausing and resuming rebuilds the overlay under the new manufacturer, which puts the
        // settings icon last.
        controller.pause().resume();
        FrameLayout overlay = AdManager.customAdMap.get(activity);
        overlay.getChildAt(overlay.getChildCount() - 1).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener listener = shadowOf(menu).getOnMenuItemClickListener();

        // Item 1 opens the privacy dialog and item 2 starts a mail intent.
        listener.onMenuItemClick(menu.getMenu().findItem(1));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        listener.onMenuItemClick(menu.getMenu().findItem(2));
        assertEquals("android.intent.action.SENDTO mailto:support@mail.example", nextStarted());
    }

    @Test
    public void privacyDialogClosesOrOpensPolicy() {
        // An array, so the lambdas can count closes while the local stays effectively final.
        final int[] closed = {0};
        AdManager.ShowPrivaceDialog(activity, () -> closed[0]++);
        // The negative button and a cancel each run the close callback once, giving 2.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AdManager.ShowPrivaceDialog(activity, () -> closed[0]++);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle(0);
        assertEquals(2, closed[0]);

        AdManager.ShowPrivaceDialog(activity, () -> closed[0]++);
        // The positive button opens the policy page without running the close callback, so the
        // count stays 2.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("android.intent.action.VIEW http://cdn.example/privatev1.html", nextStarted());
        assertEquals(2, closed[0]);
    }

    @Test
    public void closingActivityReleasesItsAds() throws Exception {
        failingProviderFirst();
        // The resume lets the first provider register its banner for this activity.
        controller.pause().resume();
        // VivoProvider keeps banners in a private static map keyed by activity, read here by
        // reflection.
        Field field = VivoProvider.class.getDeclaredField("vivoBannerMap");
        field.setAccessible(true);
        Map<?, ?> vivoBanners = (Map<?, ?>) field.get(null);
        assertTrue(vivoBanners.containsKey(activity));

        // Destroying the activity removes its entries from this map and from both AdManager maps.
        controller.pause().stop().destroy();
        assertFalse(vivoBanners.containsKey(activity));
        assertFalse(AdManager.bannerMap.containsKey(activity));
        assertFalse(AdManager.customAdMap.containsKey(activity));
    }
}
