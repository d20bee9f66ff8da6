/*
 * Tests the shared ad core without a network: the JSON config's decoding, grouping and round trip,
 * the adapter class each platform maps a zone type to, the banner's complete timer, and the MD5
 * and hex helpers. Delegates either record calls or fail on them, so each test sees only the
 * callbacks it expects.
 */
package com.welvalia.spfan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.welvalia.simaoaggregate.simaomi.SimaoMiBannerAdapter;
import com.welvalia.simaoaggregate.simaomi.SimaoMiInterstitialAdapter;
import com.welvalia.simaoaggregate.simaomi.SimaoMiNativeInterstitialAdapter;
import com.welvalia.simaoaggregate.simaomi.SimaoMiSplashAdapter;
import com.welvalia.simaoaggregate.simaomi.SimaoMiVideoAdapter;
import com.welvalia.simaoaggregate.simaomi.SimaoPlatformMi;
import com.welvalia.simaoaggregate.simaomi.SimaoPlatformNativeMi;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimaoCoreTest {
    /**
     * Five platform entries: two home_banner entries that must share one zone in order, one
     * without dl, one with type 0, and one without a name. decode drops the last two.
     */
    private static final String CONFIG = "{\"cf\":{\"vn\":7,\"du\":\"http://cfg/\"},\"pf\":["
            + "{\"zn\":\"home_banner\",\"zt\":1,\"ai\":\"app1\",\"zi\":\"b1\",\"dl\":20},"
            + "{\"zn\":\"level_end\",\"zt\":2,\"ai\":\"app1\",\"zi\":\"i1\"},"
            + "{\"zn\":\"home_banner\",\"zt\":1,\"ai\":\"app2\",\"zi\":\"b2\",\"dl\":45},"
            + "{\"zn\":\"broken\",\"zt\":0,\"ai\":\"app1\",\"zi\":\"x\"},"
            + "{\"zt\":4,\"ai\":\"app1\",\"zi\":\"v\"}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void decodeGroupsPlatformsIntoZonesAndEncodeRoundTrips() throws JSONException {
        SimaoGlobalConfig config = new SimaoGlobalConfig();
        config.decode(new JSONObject(CONFIG));

        assertEquals(7, config.configVersion);
        // The cf object has no field for useUmeng, so 3 is the value decode gives when it is
        // missing.
        assertEquals(3, config.useUmeng);
        assertEquals("http://cfg/", config.domainUrl);
        // Only home_banner and level_end become zones; the type 0 entry and the entry with no zn
        // are left out.
        assertEquals(2, config.zoneConfigs.size());
        SimaoZoneConfig banner = config.zoneConfigs.get("home_banner");
        assertEquals(SimaoAggregate.ZoneType.Banner, banner.zoneType);
        // Platforms keep the order of the pf array within their zone.
        assertEquals("b1", banner.platformConfigs.get(0).zoneId);
        assertEquals("b2", banner.platformConfigs.get(1).zoneId);
        assertEquals(45f, banner.platformConfigs.get(1).delay, 0);
        // An entry without dl decodes to a delay of 0.
        assertEquals(0f, config.zoneConfigs.get("level_end").platformConfigs.get(0).delay, 0);
        assertTrue(config.toString().contains("\nhome_banner"));
        assertTrue(config.toString().contains("zoneId = b2"));

        JSONObject encoded = new JSONObject();
        // Encoding and then decoding must give the same text form, which checks that the fields
        // toString shows survive the round trip.
        config.encode(encoded);
        SimaoGlobalConfig decoded = new SimaoGlobalConfig();
        decoded.decode(encoded);
        assertEquals(config.toString(), decoded.toString());
    }

    @Test(expected = JSONException.class)
    public void decodeWithoutCommonFieldsThrows() throws JSONException {
        // decode needs the common cf object, so a config with only pf throws.
        new SimaoGlobalConfig().decode(new JSONObject("{\"pf\":[]}"));
    }

    @Test
    public void adapterClassIsFoundByZoneType() {
        // SimaoPlatformMi maps banner, interstitial, splash and video zones to its adapters and
        // has none for native. SimaoPlatformNativeMi serves interstitial zones with the native
        // interstitial adapter and has nothing for banners.
        SimaoPlatformMi mi = SimaoPlatformMi.instance();
        assertSame(SimaoMiBannerAdapter.class, mi.getAdapterClass(SimaoAggregate.ZoneType.Banner));
        assertSame(SimaoMiInterstitialAdapter.class, mi.getAdapterClass(SimaoAggregate.ZoneType.Interstitial));
        assertSame(SimaoMiSplashAdapter.class, mi.getAdapterClass(SimaoAggregate.ZoneType.Splash));
        assertSame(SimaoMiVideoAdapter.class, mi.getAdapterClass(SimaoAggregate.ZoneType.Video));
        assertNull(mi.getAdapterClass(SimaoAggregate.ZoneType.Native));
        SimaoPlatformNativeMi nativeMi = SimaoPlatformNativeMi.instance();
        assertSame(SimaoMiNativeInterstitialAdapter.class, nativeMi.getAdapterClass(SimaoAggregate.ZoneType.Interstitial));
        assertNull(nativeMi.getAdapterClass(SimaoAggregate.ZoneType.Banner));
    }

    /** A banner whose platform minimum is 0.6 s, so that the timer's rule can be watched. */
    static class QuickBanner extends SimaoPlatformBannerAdapter {
        /**
         * Loading does nothing, so only the timer's calls reach the delegate.
         */
        @Override public void loadAd() { }
        @Override public void unload() { }
        @Override public float minAutoRefreshInterval() { return 0.6f; }
        @Override public boolean autoRefreshStoppable() { return true; }
    }

    @Test
    public void completeTimerWaitsForTheLongerIntervalAndPauses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Thread> completions = new ArrayList<>();
        QuickBanner banner = new QuickBanner();
        banner.setContainerActivity(activity);
        banner.setConfig(new SimaoPlatformConfig());
        // The wait is the larger of 0.1 s and 0.6 s, so 600 ms. About 200 ms run before the pause,
        // which leaves about 400 ms, and the 1000 ms after resume covers that.
        banner.getConfig().delay = 0.1f;
        banner.setDelegate(new RecordingDelegate() {
            @Override public void onComplete(SimaoPlatformAdapter adapter) {
                completions.add(Thread.currentThread());
            }
        });

        banner.startCompleteTimer();
        // The timer runs on a real thread, so the test sleeps, and the idle then runs whatever the
        // timer posted to the main looper.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the 0.1 s delay is below the 0.6 s minimum", completions.isEmpty());
        banner.pauseCompleteTimer();
        // 800 ms would pass the 600 ms mark if the pause had not stopped the countdown.
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("paused", completions.isEmpty());
        banner.resumeCompleteTimer();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, completions.size());
        // The delegate is called on the main thread, not on the timer's thread.
        assertSame(Looper.getMainLooper().getThread(), completions.get(0));
    }

    @Test
    public void md5OfStringsFilesAndBase64() throws Exception {
        // A string hashes to 32 lowercase hex digits; a null string gives null.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.encode("abc"));
        assertNull(Md5Util.encode((String) null));
        // encodeBase64String decodes its Base64 input and hashes the bytes, which matches the hash
        // of the plain text it encodes.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.encodeBase64String("YWJj"));
        File file = folder.newFile("data.bin");
        // 3000 bytes count up and wrap from 127 to -128. The file's hash is checked against
        // MessageDigest over the same bytes.
        byte[] bytes = new byte[3000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        Files.write(file.toPath(), bytes);
        assertEquals(Md5Util.byteArrayToHexString(java.security.MessageDigest.getInstance("MD5").digest(bytes)),
                Md5Util.encode(file));
        // A missing file or a null file gives an empty string, unlike a null string, which gives
        // null.
        assertEquals("", Md5Util.encode(new File(folder.getRoot(), "missing")));
        assertEquals("", Md5Util.encode((File) null));
    }

    @Test
    public void hexConvertsBothWays() {
        byte[] bytes = {0, 15, 16, 127, -128, -1};
        // Each byte becomes two lowercase digits, and negative bytes use their unsigned value:
        // -128 gives 80 and -1 gives ff.
        assertEquals("000f107f80ff", Md5Util.byteArrayToHexString(bytes));
        // Parsing accepts either case.
        assertArrayEquals(bytes, Md5Util.hexStringtoByteArray("000F107f80ff"));
        // A string of odd length gives null.
        assertNull(Md5Util.hexStringtoByteArray("abc"));
    }

    /** Fails on every call that a test does not expect. */
    static class RecordingDelegate implements ISimaoPlatformAdapterDelegate {
        @Override public void onReceiveAd(SimaoPlatformAdapter adapter) { fail("onReceiveAd"); }
        @Override public void onDisplay(SimaoPlatformAdapter adapter) { fail("onDisplay"); }
        @Override public void onFailToReceiveAd(SimaoPlatformAdapter adapter, SimaoAggregate.ErrorType errorCode) { fail("onFailToReceiveAd"); }
        @Override public void onFailToReceiveAd(SimaoPlatformAdapter adapter, SimaoAggregate.ErrorType errorCode, String desc) { fail("onFailToReceiveAd"); }
        @Override public void onClicked(SimaoPlatformAdapter adapter) { fail("onClicked"); }
        @Override public void onSkipped(SimaoPlatformAdapter adapter) { fail("onSkipped"); }
        @Override public void onComplete(SimaoPlatformAdapter adapter) { fail("onComplete"); }
    }
}
