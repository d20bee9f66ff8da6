// Stand-in for the Mi mediation SDK, an ad service: only what this library calls.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Application;

import com.xiaomi.ad.mediation.MMAdBase;

public class MMAdFullScreenInterstitial extends MMAdBase {

    public MMAdFullScreenInterstitial(Application application, String posId) {
        super(application, posId);
    }
}
