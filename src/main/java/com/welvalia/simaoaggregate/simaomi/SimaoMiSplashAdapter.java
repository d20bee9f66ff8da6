/*
 * Shows a Mi SDK splash ad in a full-screen layout added on top of the host activity. loadAd
 * checks the config, inflates the splash layout onto the activity, and creates an MMAdSplash,
 * calling onCreate on it. One second later it loads the ad into the inner container. The SDK
 * displays the ad itself, so onReceiveAd is sent when the ad appears; isAdAvailable is always
 * false and showAd does nothing. The canJump flag, which onPause, onResume and the dismiss and
 * skip callbacks share, decides when onComplete is sent.
 */
package com.welvalia.simaoaggregate.simaomi;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welvalia.spfan.SimaoAggregate;
import com.welvalia.spfan.SimaoPlatformSplashAdapter;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public class SimaoMiSplashAdapter extends SimaoPlatformSplashAdapter {

    private MMAdSplash mAdSplash;

    /**
     * Starts false; onPause sets it to false, and onResume, dismiss and skip set it to true.
     * onComplete is sent only when a dismiss, skip or resume finds it already true.
     */
    private boolean canJump = false;


    @Override
    public void loadAd() {

        if (this.getConfig() == null || this.getConfig().appId == null || this.getConfig().appId.isEmpty() || this.getConfig().zoneId == null || this.getConfig().zoneId.isEmpty()) {
            this.getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }


        // 添加容器
        final ViewGroup container = (ViewGroup) LayoutInflater.from(getContainerActivity()).inflate(R.layout.splashad, null);
        // The inflated layout fills the activity and is added over its existing content.
        getContainerActivity().addContentView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        ViewGroup splash_container = container.findViewById(R.id.splash_ad_container);

        mAdSplash = new MMAdSplash(getContainerActivity().getApplication(), getConfig().zoneId);
        // onCreate is called on the splash object before load is scheduled.
        mAdSplash.onCreate();

        // Handler() binds to the calling thread's Looper, so loadAd must run on a looper thread.
        final Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final MMAdConfig adConfig = new MMAdConfig();
                adConfig.supportDeeplink = true;
                adConfig.imageHeight = 1920;
                adConfig.imageWidth = 1080;
                // The splash timeout is set to 3000, in the units the SDK uses.
                adConfig.splashAdTimeOut = 3000;
                adConfig.setSplashActivity(getContainerActivity());
                adConfig.setSplashContainer(splash_container);
                // 0x00000000 is a fully transparent ARGB colour.
                adConfig.sloganColor = 0x00000000;
                mAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
                    @Override
                    public void onError(MMAdError error) {
                        SimaoMiSplashAdapter.this.getDelegate().onFailToReceiveAd(SimaoMiSplashAdapter.this, SimaoAggregate.ErrorType.PlatformAdFailed, error.errorMessage);
                    }

                    @Override
                    public void onAdShow() {
                        // onReceiveAd fires when the ad is shown, because the SDK both loads and
                        // displays the splash.
                        SimaoMiSplashAdapter.this.getDelegate().onReceiveAd(SimaoMiSplashAdapter.this);
                    }

                    @Override
                    public void onAdClicked() {
                        SimaoMiSplashAdapter.this.getDelegate().onClicked(SimaoMiSplashAdapter.this);
                    }

                    @Override
                    public void onAdDismissed() {
                        // If the activity was paused (for example, after a click), canJump is
                        // false, so the dismissal only sets it; the following onResume then sees
                        // true and sends onComplete.
                        if (canJump) {
                            SimaoMiSplashAdapter.this.getDelegate().onComplete(SimaoMiSplashAdapter.this);
                        } else {
                            canJump = true;
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        if (canJump) {
                            SimaoMiSplashAdapter.this.getDelegate().onComplete(SimaoMiSplashAdapter.this);
                        } else {
                            canJump = true;
                        }

                    }


                });
            }
        }, 1000L);
    }


    @Override
    public boolean isAdAvailable() {
        return false;
    }

    @Override
    public void showAd() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a pause that was followed by a dismissal or skip, canJump is true here and
        // onComplete fires. It is then set to true, so a later dismissal in the foreground
        // completes at once.
        if (canJump) {
            this.getDelegate().onComplete(this);
        }
        canJump = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Prevents a dismissal that arrives while the activity is in the background from
        // completing right away.
        canJump = false;
    }

    @Override
    public void unload() {
    }

}
