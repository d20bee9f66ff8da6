// Stand-in for the Mi mediation SDK, an ad service: the banner is drawn into the config's
// banner container, with a close control.
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;
import android.widget.LinearLayout;

import com.xiaomi.ad.mediation.MMAdBase;
import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {

    public interface AdBannerActionListener {
        void onAdRenderFail(int code, String msg);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }

    private final MMAdConfig mConfig;
    private final String mPosId;
    private View mView;

    MMBannerAd(MMAdConfig config, String posId) {
        mConfig = config;
        mPosId = posId;
    }

    public void show(AdBannerActionListener listener) {
        LinearLayout.LayoutParams fill = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        View ad = MMAdBase.adView(mConfig.getActivity(), "Ad " + mPosId, listener::onAdClicked);
        ad.setLayoutParams(fill);
        mView = MMAdBase.layout(mConfig.getActivity(), LinearLayout.HORIZONTAL, ad,
                MMAdBase.control(mConfig.getActivity(), "关闭", () -> {
                    destroy();
                    listener.onAdDismissed();
                }));
        mConfig.getContainer().addView(mView);
        MMAdBase.post(listener::onAdShow);
    }

    public void destroy() {
        if (mView != null) {
            mConfig.getContainer().removeView(mView);
            mView = null;
        }
    }
}
