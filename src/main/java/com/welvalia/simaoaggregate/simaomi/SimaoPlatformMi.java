/*
 * Process-wide entry point for the Mi mediation SDK: it identifies the platform to the aggregator,
 * lists its adapters, initializes the SDK and hands out one cached loader per ad kind. Adapters
 * call instance() and then an initXxx method. That method builds the loader from the given
 * Application and position id on the first call and returns the same object afterwards. SDK
 * initialization is tracked in the static isInitSdk flag and retried after a failure.
 */
package com.welvalia.simaoaggregate.simaomi;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.welvalia.spfan.SimaoAdPlatform;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.interstitialad.MMAdInterstitial;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.template.MMAdTemplate;

import java.util.ArrayList;

public class SimaoPlatformMi extends SimaoAdPlatform {


    /**
     * Each loader field starts null and is filled once by its initXxx method; nothing in this
     * class clears it.
     */
    private MMAdBanner mmAdBanner;
    private MMAdTemplate mmAdTemplate;
    private MMAdFullScreenInterstitial mmFullScreenInterstitialAd;
    private MMAdInterstitial mInterstitialAd;
    private MMAdRewardVideo mVideoAd;


    /**
     * True only after the SDK reports success; it stays false while an init is pending and after a
     * failure.
     */
    public static boolean isInitSdk = false;

    private static SimaoPlatformMi _instance = null;
    /**
     * Creates the single instance on first call; the constructor is private, so this is the only
     * way to get one.
     */
    public static SimaoPlatformMi instance() {
        if (_instance == null) {
            _instance = new SimaoPlatformMi();
        }
        return _instance;
    }

    private SimaoPlatformMi() {
    }

    @Override
    public int typeId() {
        return 202;
    }

    @Override
    public String analyticsName() {
        return "mi";
    }

    @Override
    public String typeEnumName() {
        return "ZYAGAdPlatformTypeMi";
    }

    @Override
    public String sdkVersion() {
        return "V1.6.2";
    }

    /**
     * Returns a new list on each call; SimaoAdPlatform.getAdapterClass maps these classes to zone
     * types by their adapter base class.
     */
    @Override
    public ArrayList<Class> getAdapterClasses() {
        ArrayList<Class> list = new ArrayList<>();
        list.add(SimaoMiBannerAdapter.class);
        list.add(SimaoMiInterstitialAdapter.class);
        list.add(SimaoMiSplashAdapter.class);
        list.add(SimaoMiVideoAdapter.class);
        return list;
    }


    public void initSdk(Context context, String appId, String packName) {
        // Once init has succeeded, further calls do nothing.
        if (!isInitSdk) {
            MiMoNewSdk.init(context, appId, packName,
                    new MIMOAdSdkConfig.Builder()
                            .setDebug(false).setStaging(false)
                            .build(),
                    new IMediationConfigInitListener() {
                        @Override
                        public void onSuccess() {
                            isInitSdk = true;
                        }

                        @Override
                        public void onFailed(int i) {
                            // A failure schedules another full initSdk with the same arguments
                            // after 10000 ms, and this repeats after each failure until one
                            // succeeds.
                            isInitSdk = false;
                            // 初始化失败后延迟重试
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    initSdk(context,appId,packName);
                                }
                            },10000);
                        }
                    });
        }
    }


    /**
     * posId is used only when the banner loader is first created, and onCreate runs once, right
     * after construction. Later calls return the cached loader whatever posId they pass, and the
     * other initXxx methods follow the same pattern.
     */
    public MMAdBanner initBannerAd(Application application, String posId){
        if (mmAdBanner == null) {
            mmAdBanner = new MMAdBanner(application, posId);
            mmAdBanner.onCreate();
        }

        return mmAdBanner;
    }

    public MMAdTemplate initTemplateAd(Application application, String posId) {
        if (mmAdTemplate == null) {
            mmAdTemplate = new MMAdTemplate(application, posId);
            mmAdTemplate.onCreate();
        }

        return mmAdTemplate;
    }

    public MMAdFullScreenInterstitial initFullScreenInterstitialAd(Application application, String posId) {
        if (mmFullScreenInterstitialAd == null) {
            mmFullScreenInterstitialAd = new MMAdFullScreenInterstitial(application, posId);
            mmFullScreenInterstitialAd.onCreate();

        }

        return mmFullScreenInterstitialAd;
    }

    public MMAdInterstitial initInterstitialAd(Application application, String posId) {
        if (mInterstitialAd == null) {
            mInterstitialAd = new MMAdInterstitial(application, posId);
            mInterstitialAd.onCreate();

        }

        return mInterstitialAd;
    }

    /**
     * Called by SimaoMiVideoAdapter.loadAd, so every video zone of this platform shares the loader
     * built for the first zoneId.
     */
    public MMAdRewardVideo initRewardVideoAd(Application application, String posId) {
        if (mVideoAd == null) {
            mVideoAd = new MMAdRewardVideo(application, posId);
            mVideoAd.onCreate();

        }

        return mVideoAd;
    }
}
