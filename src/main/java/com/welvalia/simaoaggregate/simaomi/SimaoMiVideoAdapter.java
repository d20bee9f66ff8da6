/*
 * Loads and shows a single reward video through the Mi mediation SDK for one zone. loadAd checks
 * the config, takes the platform singleton's shared reward-video loader, builds a 1080x1920
 * request oriented like the current activity, and keeps the delivered ad in mAd. showAd attaches a
 * listener, hands the ad to the SDK and drops it, so each load yields at most one show. Only three
 * playback events reach the delegate: skip as onSkipped, close as onComplete and click as
 * onClicked.
 */
package com.welvalia.simaoaggregate.simaomi;

import android.content.res.Configuration;

import com.welvalia.spfan.SimaoAggregate;
import com.welvalia.spfan.SimaoPlatformVideoAdapter;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

/**
 * Reward-video adapter for the Mi mediation SDK. An ad counts as available once a load has
 * delivered a non-null ad object, until it is shown.
 */
public class SimaoMiVideoAdapter extends SimaoPlatformVideoAdapter {
    /**
     * Loader obtained from SimaoPlatformMi, which caches the first one it builds, so every
     * instance of this adapter shares it and the zoneId of the first load wins.
     */
    private MMAdRewardVideo mVideoAd;
    /**
     * The loaded ad awaiting display; it is non-null only between a successful load and the next
     * showAd.
     */
    private MMRewardVideoAd mAd;

    @Override
    public void loadAd() {
        // Both appId and zoneId must be non-empty, and a missing config counts the same; any of
        // these ends the load with AdZoneIdEmpty before the SDK is touched.
        if (getConfig() == null || getConfig().appId == null || getConfig().appId.isEmpty()
                || getConfig().zoneId == null || getConfig().zoneId.isEmpty()) {
            getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }
        // The container activity must be set beforehand, since it supplies the Application.
        mVideoAd = SimaoPlatformMi.instance().initRewardVideoAd(getContainerActivity().getApplication(), getConfig().zoneId);

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth =1080;
        adConfig.imageHeight = 1920;
        adConfig.viewHeight = 1920;
        adConfig.viewWidth = 1080;
        adConfig.rewardCount = 1;
        adConfig.rewardName = "激励视频";
        adConfig.userId = "";
        adConfig.setRewardVideoActivity(getContainerActivity());

        // Orientation follows the activity at load time: portrait gives a vertical video, and any
        // other value, landscape or undefined, gives horizontal.
        if (getContainerActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
        }

        mVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                // A load callback without an ad is reported as a failure described as LOAD_NO_AD,
                // and mAd keeps whatever it held before.
                if (ad != null) {
                    mAd = ad;
                    getDelegate().onReceiveAd(SimaoMiVideoAdapter.this);
                } else {
                    getDelegate().onFailToReceiveAd(SimaoMiVideoAdapter.this,
                            SimaoAggregate.ErrorType.PlatformAdFailed,
                            "LOAD_NO_AD");
                }
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                // The SDK's error message is passed through as the failure description.
                getDelegate().onFailToReceiveAd(SimaoMiVideoAdapter.this,
                        SimaoAggregate.ErrorType.PlatformAdFailed,
                        error.errorMessage);

            }
        });

    }

    /**
     * Show only after a successful load, since mAd is null before then and after each show. Any
     * exception, including that one, is caught and printed, and no delegate callback fires.
     */
    @Override
    public void showAd() {
        try {
            mAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                /**
                 * 广告视频跳过
                 */
                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    getDelegate().onSkipped(SimaoMiVideoAdapter.this);
                }


                /**
                 * 广告视频播放完成
                 */
                @Override
                public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                }

                /**
                 * 广告关闭时调用
                 */
                @Override
                public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                    // Closing the ad, not reaching the end of the video, is what signals
                    // completion to the delegate.
                    getDelegate().onComplete(SimaoMiVideoAdapter.this);
                }

                /**
                 * 广告展示
                 */
                @Override
                public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                }

                /**
                 * 广告点击
                 */
                @Override
                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    getDelegate().onClicked(SimaoMiVideoAdapter.this);
                }

                /**
                 * 给予广告奖励
                 */
                @Override
                public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                }

                /**
                 * 广告错误
                 */
                @Override
                public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError error) {
                }
            });
            mAd.showAd(getContainerActivity());
            // Cleared as soon as the SDK has taken the ad, before any close event. If showAd
            // throws, this step is skipped and mAd keeps the ad.
            mAd = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * showAd clears mAd, so a shown ad is not available again.
     */
    @Override
    public boolean isAdAvailable() {
        return mAd != null;
    }

    /**
     * Releases nothing; the shared loader stays cached in SimaoPlatformMi.
     */
    @Override
    public void unload() {

    }
}
