/*
 * Tests the Xiaomi ad adapters against the SDK under Robolectric, with each test starting from a
 * reset process state. Every adapter is given a config with an app id and zone id, the test
 * activity, and a delegate that appends one word per callback to events. The main looper's clock
 * is advanced by hand so that the SDK's posted answers arrive, and ads are driven by clicking
 * children of their dialogs and containers by position.
 */
package com.welvalia.simaoaggregate.simaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.welvalia.spfan.ISimaoPlatformAdapterDelegate;
import com.welvalia.spfan.SimaoAggregate;
import com.welvalia.spfan.SimaoPlatformAdapter;
import com.welvalia.spfan.SimaoPlatformConfig;
import com.xiaomi.ad.mediation.MMAdBase;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.interstitialad.MMAdInterstitial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimaoMiAdaptersTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    /** Each test is a new game process: the platforms' singletons start anew. */
    @Before
    public void newProcess() throws Exception {
        // The init flag and both platforms' _instance fields are static, so they are reset by
        // reflection. Otherwise one test's init or cached SDK objects would carry into the next
        // test.
        SimaoPlatformMi.isInitSdk = false;
        for (Class<?> platform : Arrays.asList(SimaoPlatformMi.class, SimaoPlatformNativeMi.class)) {
            Field instance = platform.getDeclaredField("_instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Wires an adapter with its config, container activity and delegate before any loadAd. Both
     * onFailToReceiveAd overloads record only the error name, so the tests do not depend on which
     * overload an adapter calls.
     */
    private <T extends SimaoPlatformAdapter> T adapter(T adapter, String appId, String zoneId) {
        SimaoPlatformConfig config = new SimaoPlatformConfig();
        config.appId = appId;
        config.zoneId = zoneId;
        adapter.setConfig(config);
        adapter.setContainerActivity(activity);
        adapter.setDelegate(new ISimaoPlatformAdapterDelegate() {
            @Override public void onReceiveAd(SimaoPlatformAdapter a) { events.add("received"); }
            @Override public void onDisplay(SimaoPlatformAdapter a) { events.add("display"); }
            @Override public void onFailToReceiveAd(SimaoPlatformAdapter a, SimaoAggregate.ErrorType e) { events.add(e.name()); }
            @Override public void onFailToReceiveAd(SimaoPlatformAdapter a, SimaoAggregate.ErrorType e, String desc) { events.add(e.name()); }
            @Override public void onClicked(SimaoPlatformAdapter a) { events.add("clicked"); }
            @Override public void onSkipped(SimaoPlatformAdapter a) { events.add("skipped"); }
            @Override public void onComplete(SimaoPlatformAdapter a) { events.add("complete"); }
        });
        return adapter;
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task due by then, so delayed
     * SDK answers can be let through in steps.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Inits with a non-empty app id; the idle lets the posted result set isInitSdk before it is
     * checked.
     */
    private void initSdk() {
        SimaoPlatformMi.instance().initSdk(activity.getApplication(), "2882303761517", activity.getPackageName());
        idleFor(0);
        assertTrue(SimaoPlatformMi.isInitSdk);
    }

    /**
     * Builds one adapter of each of the five kinds, all with the same ids, in a fixed order.
     */
    private List<SimaoPlatformAdapter> allAdapters(String appId, String zoneId) {
        return Arrays.asList(adapter(new SimaoMiBannerAdapter(), appId, zoneId),
                adapter(new SimaoMiInterstitialAdapter(), appId, zoneId),
                adapter(new SimaoMiNativeInterstitialAdapter(), appId, zoneId),
                adapter(new SimaoMiSplashAdapter(), appId, zoneId),
                adapter(new SimaoMiVideoAdapter(), appId, zoneId));
    }

    /** The views a stand-in dialog holds: the ad, then its controls. */
    private static ViewGroup dialogViews(Dialog dialog) {
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The colour of the bitmap that Glide set on an image view (a square one comes wrapped), or 0. */
    private static int shownColour(ImageView view) {
        // getCurrent unwraps a drawable that holds another. A view without a Glide bitmap yet
        // gives 0, which the wait loop below reads as not loaded.
        Drawable shown = view.getDrawable().getCurrent();
        return shown instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) shown).getBitmap().getPixel(0, 0) : 0;
    }

    @Test
    public void failedInitIsRetriedTenSecondsLater() {
        // An empty app id makes init fail, and the next scheduled task falls exactly 10000 ms
        // after now.
        SimaoPlatformMi.instance().initSdk(activity.getApplication(), "", activity.getPackageName());
        idleFor(0);
        assertFalse(SimaoPlatformMi.isInitSdk);
        assertEquals(SystemClock.uptimeMillis() + 10000,
                shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
        // A later init with a non-empty app id still succeeds after the failure.
        initSdk();
    }

    @Test
    public void emptyIdsAndLoadsBeforeInitFail() {
        // An empty app id or an empty zone id fails each of the five kinds with AdZoneIdEmpty
        // synchronously. Five kinds times two cases gives the 10 events, which are checked before
        // any idling.
        for (SimaoPlatformAdapter adapter : allAdapters("", "zone")) {
            adapter.loadAd();
        }
        for (SimaoPlatformAdapter adapter : allAdapters("app", "")) {
            adapter.loadAd();
        }
        assertEquals(10, events.size());
        assertTrue(events.stream().allMatch("AdZoneIdEmpty"::equals));
        events.clear();

        // With both ids set but no init, each kind fails with PlatformAdFailed once the SDK's
        // answers are let through.
        for (SimaoPlatformAdapter adapter : allAdapters("app", "zone")) {
            adapter.loadAd();
        }
        idleFor(1000);
        assertEquals(Arrays.asList("PlatformAdFailed", "PlatformAdFailed", "PlatformAdFailed", "PlatformAdFailed",
                "PlatformAdFailed"), events);
    }

    @Test
    public void bannerShowsInItsViewAndReloadsAfterUnload() {
        initSdk();
        SimaoMiBannerAdapter banner = adapter(new SimaoMiBannerAdapter(), "app", "banner1");
        banner.loadAd();
        idleFor(1000);
        assertEquals(Arrays.asList("received"), events);
        // A received banner still reports that no ad is available.
        assertFalse(banner.isAdAvailable());
        // The banner view holds the ad, whose first child is its click target and whose second
        // child is its close control.
        ViewGroup ad = (ViewGroup) ((ViewGroup) banner.getBannerView()).getChildAt(0);
        ad.getChildAt(0).performClick();
        ad.getChildAt(1).performClick();
        // Closing reports skipped and empties the banner view.
        assertEquals(Arrays.asList("received", "clicked", "skipped"), events);
        assertEquals(0, ((ViewGroup) banner.getBannerView()).getChildCount());

        // A second loadAd before unload produces no callback at all.
        banner.loadAd();
        idleFor(1000);
        assertEquals(3, events.size());
        // unload drops the banner view, after which a new load is received again.
        banner.unload();
        assertNull(banner.getBannerView());
        banner.loadAd();
        idleFor(1000);
        assertEquals(Arrays.asList("received", "clicked", "skipped", "received"), events);
    }

    @Test
    public void interstitialShowsADialogAndCompletesOnClose() {
        initSdk();
        SimaoMiInterstitialAdapter interstitial = adapter(new SimaoMiInterstitialAdapter(), "app", "insert1");
        interstitial.loadAd();
        idleFor(1000);
        assertTrue(interstitial.isAdAvailable());
        // The ad shows as a dialog whose content holds the click target at index 0 and the close
        // control at index 1.
        interstitial.showAd();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialogViews(dialog).getChildAt(0).performClick();
        dialogViews(dialog).getChildAt(1).performClick();
        // Idling lets any posted close work run before the dialog is checked.
        idleFor(0);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("received", "clicked", "complete"), events);
        // A shown interstitial is used up.
        assertFalse(interstitial.isAdAvailable());
    }

    /** A load that the SDK answers with no ads fails, and the adapter holds none. */
    @Test
    public void emptyAdListsFailTheLoad() throws Exception {
        initSdk();
        // Swaps the cached banner SDK object for one whose load answers with an empty list. The
        // answer is posted, so it arrives when the looper is idled, as the SDK's own answer would.
        cache("mmAdBanner", new MMAdBanner(activity.getApplication(), "banner1") {
            @Override public void load(MMAdConfig config, BannerAdListener listener) {
                MMAdBase.post(() -> listener.onBannerAdLoaded(Collections.emptyList()));
            }
        });
        cache("mInterstitialAd", new MMAdInterstitial(activity.getApplication(), "insert1") {
            @Override public void load(MMAdConfig config, InsertAdListener listener) {
                MMAdBase.post(() -> listener.onInsertAdLoaded(Collections.emptyList()));
            }
        });
        // Both adapters must treat an empty list as a failed load, not as a received ad.
        adapter(new SimaoMiBannerAdapter(), "app", "banner1").loadAd();
        SimaoMiInterstitialAdapter interstitial = adapter(new SimaoMiInterstitialAdapter(), "app", "insert1");
        interstitial.loadAd();
        idleFor(1000);
        assertEquals(Arrays.asList("PlatformAdFailed", "PlatformAdFailed"), events);
        assertFalse(interstitial.isAdAvailable());
    }

    /** Puts an SDK object into SimaoPlatformMi's cache, where the adapters take it from. */
    private static void cache(String field, Object sdkObject) throws Exception {
        // The name must match SimaoPlatformMi's field exactly, or getDeclaredField throws
        // NoSuchFieldException.
        Field cached = SimaoPlatformMi.class.getDeclaredField(field);
        cached.setAccessible(true);
        cached.set(SimaoPlatformMi.instance(), sdkObject);
    }

    @Test
    public void rewardVideoReportsSkipAndCompletesOnClose() {
        initSdk();
        SimaoMiVideoAdapter video = adapter(new SimaoMiVideoAdapter(), "app", "video1");
        // Nothing is available before a load.
        assertFalse(video.isAdAvailable());
        video.loadAd();
        // The video load is received after idleFor(0), without the 1000 ms the other kinds are
        // given.
        idleFor(0);
        assertTrue(video.isAdAvailable());
        video.showAd();
        // The video dialog holds the click target at index 0, skip at index 1 and close at index
        // 2. Skip and close each report, so a skipped video still completes when it is closed.
        ViewGroup views = dialogViews(ShadowDialog.getLatestDialog());
        views.getChildAt(0).performClick();
        views.getChildAt(1).performClick();
        views.getChildAt(2).performClick();
        idleFor(0);
        assertEquals(Arrays.asList("received", "clicked", "skipped", "complete"), events);
        assertFalse(video.isAdAvailable());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nativeInterstitialShowsTheFeedAdInItsDialog() throws InterruptedException {
        initSdk();
        SimaoMiNativeInterstitialAdapter nativeAd = adapter(new SimaoMiNativeInterstitialAdapter(), "app", "feed1");
        nativeAd.loadAd();
        idleFor(1000);
        assertTrue(nativeAd.isAdAvailable());
        nativeAd.showAd();
        // showAd is followed by an idle before the dialog is looked up.
        idleFor(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title, description and button text come from the feed ad served for zone feed1.
        assertEquals("Ad feed1 #1", ((TextView) dialog.findViewById(R.id.zg_native_interstitial_ad_title_big)).getText().toString());
        assertEquals("An ad served for feed1", ((TextView) dialog.findViewById(R.id.zg_native_interstitial_ad_des_big)).getText().toString());
        assertEquals("立即下载", ((TextView) dialog.findViewById(R.id.zg_native_interstitial_ad_but_big)).getText().toString());
        ImageView image = dialog.findViewById(R.id.zg_native_interstitial_ad_img_big);
        ImageView icon = dialog.findViewById(R.id.zg_native_interstitial_ad_icon_big);
        // Glide decodes off the main thread, so the loop sleeps and idles up to 50 times, about 5
        // s in all, until both views hold a bitmap.
        for (int i = 0; i < 50 && (shownColour(image) == 0 || shownColour(icon) == 0); i++) {
            Thread.sleep(100);
            idleFor(0);
        }
        // Each view shows its own image's colour, which proves that the image and the icon were
        // not swapped.
        assertEquals(Color.rgb(0x2E, 0x9D, 0x5B), shownColour(image));
        assertEquals(Color.rgb(0xF5, 0x8A, 0x07), shownColour(icon));
        // Clicking the ad body reports clicked. The close button dismisses the dialog at once,
        // without an idle, and uses up the ad.
        dialog.findViewById(R.id.zg_native_interstitial_ad_linearlayout_big).performClick();
        dialog.findViewById(R.id.zg_native_interstitial_ad_close_big).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(nativeAd.isAdAvailable());
        assertEquals(Arrays.asList("received", "clicked", "complete"), events);
    }

    @Test
    public void splashCompletesOnlyWithTheActivityInFront() {
        initSdk();
        SimaoMiSplashAdapter splash = adapter(new SimaoMiSplashAdapter(), "app", "splash1");
        splash.loadAd();
        splash.onResume();
        idleFor(1000);
        // The splash ad is added to the activity's splash_ad_container, and the ad's first child
        // is its click target.
        ViewGroup container = activity.findViewById(R.id.splash_ad_container);
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        ad.getChildAt(0).performClick();
        assertEquals(Arrays.asList("received", "clicked"), events);
        // While paused, the ad's time runs out within 3000 ms and the view is removed, but
        // complete is held back.
        splash.onPause();
        idleFor(3000);
        assertEquals(0, container.getChildCount());
        assertEquals(2, events.size());
        // complete is reported at once on onResume, with no idle needed, and the ad is used up.
        splash.onResume();
        assertEquals(Arrays.asList("received", "clicked", "complete"), events);
        assertFalse(splash.isAdAvailable());

        events.clear();
        // A second splash adds another layout at the end of the content. Its container is
        // therefore looked up inside the last child rather than by id from the activity, which
        // would find the first one.
        SimaoMiSplashAdapter skipped = adapter(new SimaoMiSplashAdapter(), "app", "splash2");
        skipped.loadAd();
        skipped.onResume();
        idleFor(1000);
        ViewGroup content = activity.findViewById(android.R.id.content);
        container = content.getChildAt(content.getChildCount() - 1).findViewById(R.id.splash_ad_container);
        ((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick();
        // The skip control at child 1 ended the ad with complete and no skipped event.
        assertEquals(Arrays.asList("received", "complete"), events);
    }
}
