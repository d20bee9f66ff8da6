// Stand-in for the Mi mediation SDK, an ad service: the splash is drawn into the config's splash
// container with a skip control, and ends by itself after splashAdTimeOut ms.
package com.xiaomi.ad.mediation.splashad;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaomi.ad.mediation.MMAdBase;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash extends MMAdBase {

    public interface SplashAdInteractionListener {
        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdSkip();
    }

    private View mView;

    public MMAdSplash(Application application, String posId) {
        super(application, posId);
    }

    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        answer(() -> {
            ViewGroup container = config.getContainer();
            mView = layout(config.getActivity(), LinearLayout.VERTICAL,
                    adView(config.getActivity(), "Splash " + mPosId, listener::onAdClicked),
                    control(config.getActivity(), "跳过", () -> {
                        if (end(container)) {
                            listener.onAdSkip();
                        }
                    }));
            container.addView(mView);
            listener.onAdShow();
            postDelayed(() -> {
                if (end(container)) {
                    listener.onAdDismissed();
                }
            }, config.splashAdTimeOut);
        }, listener::onError);
    }

    /** Takes the splash away; false when it has ended already. */
    private boolean end(ViewGroup container) {
        if (mView == null) {
            return false;
        }
        container.removeView(mView);
        mView = null;
        return true;
    }
}
