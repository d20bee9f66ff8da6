/*
 * Adapts one interstitial zone of the Mi ad SDK to the aggregator's interstitial adapter. loadAd
 * checks the config and obtains an MMAdInterstitial from SimaoPlatformMi; one second later,
 * initLoadInterstitial loads it. The first ad of a successful load is stored in mAd, and
 * onReceiveAd fires. showAd shows the stored ad and empties mAd, so isAdAvailable stays false
 * until the next successful load. A dismissal and a render failure both end as onComplete, and a
 * click ends as onClicked.
 */
package com.welvalia.simaoaggregate.simaomi;

import android.app.Activity;
import android.os.Handler;

import androidx.lifecycle.MutableLiveData;

import com.welvalia.spfan.SimaoAggregate;
import com.welvalia.spfan.SimaoPlatformInterstitialAdapter;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.interstitialad.MMAdInterstitial;
import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import java.util.List;

public class SimaoMiInterstitialAdapter extends SimaoPlatformInterstitialAdapter {

    /**
     * Holds the loaded ad that has not yet been shown, or null when there is none.
     * LiveData.setValue must be called on the main thread, so both the load callback and showAd
     * have to run there.
     */
    private MutableLiveData<MMInterstitialAd> mAd = new MutableLiveData<>();

    private MMAdInterstitial mInterstitial;

    private static final String TAG = "Interstitial";

    @Override
    public void loadAd() {
        if (this.getConfig() == null || this.getConfig().appId == null || this.getConfig().appId.isEmpty() || this.getConfig().zoneId == null || this.getConfig().zoneId.isEmpty()) {
            this.getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }

        // Only zoneId is passed on; appId is checked above but not used here.
        mInterstitial = SimaoPlatformMi.instance().initInterstitialAd(getContainerActivity().getApplication(), getConfig().zoneId);


        // Handler() uses the calling thread's Looper, so loadAd must run on a looper thread. The
        // handler is local, so this adapter keeps no way to cancel the delayed load.
        final Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity is read when the task runs, one second after loadAd, not when it is
                // scheduled.
                initLoadInterstitial(getContainerActivity());
            }
        }, 1000L);
    }

    @Override
    public void showAd() {
        try {

            // Throws if no ad has loaded since the last show; the catch swallows it, so the
            // delegate hears nothing.
            mAd.getValue().show(new MMInterstitialAd.AdInsertActionListener() {
                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdDismissed() {
                    SimaoMiInterstitialAdapter.this.getDelegate().onComplete(SimaoMiInterstitialAdapter.this);
                }

                @Override
                public void onAdClicked() {
                    SimaoMiInterstitialAdapter.this.getDelegate().onClicked(SimaoMiInterstitialAdapter.this);
                }

                @Override
                public void onAdRenderFail(int t, String msg) {
                    // A render failure is reported as onComplete, the same as a dismissal, so the
                    // caller moves on in either case.
                    SimaoMiInterstitialAdapter.this.getDelegate().onComplete(SimaoMiInterstitialAdapter.this);
                }

            });
            // The ad is cleared right after show is called, before any listener callback, so each
            // loaded ad is shown at most once.
            mAd.setValue(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isAdAvailable() {
        // Availability is simply whether a loaded ad is held; showing it spends it.
        return mAd.getValue() != null;
    }

    /**
     * Nothing is released here; an ad that is stored but not shown stays in mAd.
     */
    @Override
    public void unload() {
    }

    private void initLoadInterstitial(Activity mActivity) {
        try {
            final MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            // The image and the view both use the full-screen portrait size of 1080 by 1920.
            adConfig.imageWidth = 1080;
            adConfig.imageHeight = 1920;

            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
            adConfig.setInsertActivity(mActivity);

            mInterstitial.load(adConfig, new MMAdInterstitial.InsertAdListener() {
                @Override
                public void onInsertAdLoadError(MMAdError error) {
                    // The message uses externalErrorCode with a colon separator; for example, code
                    // 5 with "timeout" becomes "5: timeout".
                    SimaoMiInterstitialAdapter.this.getDelegate().onFailToReceiveAd(SimaoMiInterstitialAdapter.this, SimaoAggregate.ErrorType.PlatformAdFailed, error.externalErrorCode + ": " + error.errorMessage);
                }

                @Override
                public void onInsertAdLoaded(List<MMInterstitialAd> ads) {
                    if (null != ads && !ads.isEmpty()) {
                        mAd.setValue(ads.get(0));
                        SimaoMiInterstitialAdapter.this.getDelegate().onReceiveAd(SimaoMiInterstitialAdapter.this);
                    } else {
                        // A null or empty list is reported as a load failure with a fixed message.
                        SimaoMiInterstitialAdapter.this.getDelegate().onFailToReceiveAd(SimaoMiInterstitialAdapter.this, SimaoAggregate.ErrorType.PlatformAdFailed, "MMAdError.LOAD_NO_AD");
                    }
                }
            });

        } catch (Exception e) {
            // An exception here is only logged, so the delegate hears neither success nor failure.
            e.printStackTrace();
        }
    }
}
