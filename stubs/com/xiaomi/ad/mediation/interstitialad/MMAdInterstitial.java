// Stand-in for the Mi mediation SDK, an ad service: only what this library calls.
package com.xiaomi.ad.mediation.interstitialad;

import android.app.Application;

import com.xiaomi.ad.mediation.MMAdBase;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdInterstitial extends MMAdBase {

    public interface InsertAdListener {
        void onInsertAdLoadError(MMAdError error);

        void onInsertAdLoaded(List<MMInterstitialAd> ads);
    }

    public MMAdInterstitial(Application application, String posId) {
        super(application, posId);
    }

    public void load(MMAdConfig config, InsertAdListener listener) {
        answer(() -> listener.onInsertAdLoaded(Collections.singletonList(new MMInterstitialAd(config, mPosId))),
                listener::onInsertAdLoadError);
    }
}
