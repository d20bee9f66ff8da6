/*
 * Adapts one banner zone of the Mi ad SDK to the aggregator's banner adapter. loadAd checks the
 * config, gets an MMAdBanner from SimaoPlatformMi and creates a FrameLayout as bannerView. One
 * second later, initLoadBanner builds the ad config and loads into that container. On a successful
 * load the adapter reports onReceiveAd, keeps the first ad in mBannerAd and shows it through
 * showBannerAd, whose listener forwards clicks and dismissals. unload cancels a pending delayed
 * load, destroys the shown ad and clears bannerView so that the next loadAd starts over.
 */
package com.welvalia.simaoaggregate.simaomi;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welvalia.spfan.SimaoAggregate;
import com.welvalia.spfan.SimaoPlatformBannerAdapter;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

public class SimaoMiBannerAdapter extends SimaoPlatformBannerAdapter {

    private static final String TAG = "MIBannerActivity";

    /**
     * Replaced on every load; initLoadBanner dereferences it, so it must be set before the delayed
     * task runs.
     */
    private MMAdBanner mAdBanner;

    private MMBannerAd mBannerAd;

    /**
     * Kept as a field so that unload can drop a delayed load that is still pending.
     */
    private Handler mHandler;


    @Override
    public void loadAd() {
        // A non-null bannerView means a load already started and has not been unloaded, so
        // repeated calls do nothing.
        if (bannerView != null) {
            return;
        }
        // Both appId and zoneId must be non-null and non-empty, but only zoneId is passed on
        // below.
        if (this.getConfig() == null || this.getConfig().appId == null || this.getConfig().appId.isEmpty() || this.getConfig().zoneId == null || this.getConfig().zoneId.isEmpty()) {
            this.getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }

        mAdBanner = SimaoPlatformMi.instance().initBannerAd(getContainerActivity().getApplication(), getConfig().zoneId);
        // A new container is made per load; the SDK renders into it through setBannerContainer.
        bannerView = new FrameLayout(getContainerActivity());

        // Handler() binds to the calling thread's Looper, so loadAd must run on a looper thread
        // (normally the main thread), and initLoadBanner later runs on that same thread.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SimaoMiBannerAdapter.this.initLoadBanner();
            }
        }, 1000L);
    }

    @Override
    public void unload() {
        if (null != mHandler) {
            // Removing every callback cancels the one-second initLoadBanner if it has not fired
            // yet.
            mHandler.removeCallbacksAndMessages(null);
        }
        try {
            if (null != mBannerAd) {
                // A failure in destroy is only logged, so bannerView is still cleared below.
                mBannerAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Resetting bannerView re-opens the guard at the top of loadAd.
        bannerView = null;
    }

    private void initLoadBanner() {
        try {

            final MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            // The requested image is 640 by 320 (a 2:1 ratio), while the view size below is 300 by
            // 45.
            adConfig.imageWidth = 640;
            adConfig.imageHeight = 320;

            adConfig.viewWidth = 300;
            adConfig.viewHeight = 45;

            adConfig.setBannerContainer((ViewGroup) bannerView);
            adConfig.setBannerActivity(getContainerActivity());
            try {
                mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
                    @Override
                    public void onBannerAdLoadError(MMAdError error) {
                        // Code and message are joined with no separator; for example, code 400
                        // with message "no fill" becomes "400no fill".
                        SimaoMiBannerAdapter.this.getDelegate().onFailToReceiveAd(SimaoMiBannerAdapter.this, SimaoAggregate.ErrorType.PlatformAdFailed, error.errorCode + error.errorMessage);
                    }

                    @Override
                    public void onBannerAdLoaded(List<MMBannerAd> ads) {
                        // A null or empty list is reported as a load failure with a fixed message.
                        if (null == ads || ads.isEmpty()) {
                            SimaoMiBannerAdapter.this.getDelegate().onFailToReceiveAd(SimaoMiBannerAdapter.this, SimaoAggregate.ErrorType.PlatformAdFailed, "MMAdError.LOAD_NO_AD");
                            return;
                        }
                        // Success is reported before the ad is shown, so a later render failure,
                        // which showBannerAd ignores, does not undo it.
                        SimaoMiBannerAdapter.this.getDelegate().onReceiveAd(SimaoMiBannerAdapter.this);
                        // Only the first returned ad is used.
                        mBannerAd = ads.get(0);
                        showBannerAd();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // An exception thrown synchronously by load is reported as a platform failure
                // carrying its message.
                SimaoMiBannerAdapter.this.getDelegate().onFailToReceiveAd(SimaoMiBannerAdapter.this, SimaoAggregate.ErrorType.PlatformAdFailed, e.getMessage());
            }


        } catch (Exception e) {
            // Exceptions raised while building the config are only logged, and the delegate is not
            // told.
            e.printStackTrace();
        }
    }

    private void showBannerAd() {
        // Render failures and show events are ignored; only clicks reach the delegate as
        // onClicked, and dismissals as onSkipped.
        mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdRenderFail(int t, String msg) {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClicked() {
                SimaoMiBannerAdapter.this.getDelegate().onClicked(SimaoMiBannerAdapter.this);
            }

            @Override
            public void onAdDismissed() {
                SimaoMiBannerAdapter.this.getDelegate().onSkipped(SimaoMiBannerAdapter.this);
            }
        });
    }

    @Override
    public boolean autoRefreshStoppable() { return true; }
    /**
     * The value 30 is returned as the minimum auto-refresh interval; its unit is defined by the
     * caller.
     */
    @Override
    public float minAutoRefreshInterval() { return 30; }


}
