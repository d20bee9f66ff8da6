// Stand-in for the Mi mediation SDK, an ad service: it starts for any non-empty app id, and
// only for the application that started it.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdBase;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    public static final int ERROR_APP_ID_EMPTY = -100;

    private static Context sStartedApp;

    public static void init(Context context, String appId, String packName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        final Context app = context.getApplicationContext();
        MMAdBase.post(() -> {
            if (appId == null || appId.isEmpty()) {
                listener.onFailed(ERROR_APP_ID_EMPTY);
            } else {
                sStartedApp = app;
                listener.onSuccess();
            }
        });
    }

    public static boolean isStarted(Context context) {
        return sStartedApp != null && sStartedApp == context.getApplicationContext();
    }
}
