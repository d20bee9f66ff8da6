// Stand-in for the Mi mediation SDK, an ad service: the video is a dialog on the activity, with a
// skip and a close control.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.app.Dialog;

import com.xiaomi.ad.mediation.MMAdBase;
import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {

    public interface RewardVideoAdInteractionListener {
        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdError(MMRewardVideoAd ad, MMAdError error);
    }

    private final String mPosId;
    private RewardVideoAdInteractionListener mListener;

    MMRewardVideoAd(String posId) {
        mPosId = posId;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showAd(Activity activity) {
        Dialog[] dialog = new Dialog[1];
        dialog[0] = MMAdBase.dialog(activity,
                MMAdBase.adView(activity, "Video " + mPosId, () -> mListener.onAdClicked(this)),
                MMAdBase.control(activity, "跳过", () -> mListener.onAdVideoSkipped(this)),
                MMAdBase.control(activity, "关闭", () -> dialog[0].dismiss()));
        dialog[0].setOnShowListener(d -> mListener.onAdShown(this));
        dialog[0].setOnDismissListener(d -> mListener.onAdClosed(this));
        dialog[0].show();
    }
}
