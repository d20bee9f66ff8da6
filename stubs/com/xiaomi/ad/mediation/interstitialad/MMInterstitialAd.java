// Stand-in for the Mi mediation SDK, an ad service: the interstitial is a dialog on the config's
// activity, with a close control.
package com.xiaomi.ad.mediation.interstitialad;

import android.app.Dialog;

import com.xiaomi.ad.mediation.MMAdBase;
import com.xiaomi.ad.mediation.MMAdConfig;

public class MMInterstitialAd {

    public interface AdInsertActionListener {
        void onAdShow();

        void onAdDismissed();

        void onAdClicked();

        void onAdRenderFail(int code, String msg);
    }

    private final MMAdConfig mConfig;
    private final String mPosId;

    MMInterstitialAd(MMAdConfig config, String posId) {
        mConfig = config;
        mPosId = posId;
    }

    public void show(AdInsertActionListener listener) {
        Dialog[] dialog = new Dialog[1];
        dialog[0] = MMAdBase.dialog(mConfig.getActivity(),
                MMAdBase.adView(mConfig.getActivity(), "Ad " + mPosId, listener::onAdClicked),
                MMAdBase.control(mConfig.getActivity(), "关闭", () -> dialog[0].dismiss()));
        dialog[0].setOnShowListener(d -> listener.onAdShow());
        dialog[0].setOnDismissListener(d -> listener.onAdDismissed());
        dialog[0].show();
    }
}
