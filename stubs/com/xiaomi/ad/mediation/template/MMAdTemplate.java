// Stand-in for the Mi mediation SDK, an ad service: only what this library calls.
package com.xiaomi.ad.mediation.template;

import android.app.Application;

import com.xiaomi.ad.mediation.MMAdBase;

public class MMAdTemplate extends MMAdBase {

    public MMAdTemplate(Application application, String posId) {
        super(application, posId);
    }
}
