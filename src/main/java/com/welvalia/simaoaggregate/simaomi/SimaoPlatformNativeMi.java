/*
 * Separate platform entry for Mi native feed ads, registered under its own type id and analytics
 * name with a single native-interstitial adapter. Like SimaoPlatformMi, it is a lazily created
 * singleton. It builds one MMAdFeed on the first request and returns that object on every later
 * call, whatever position id is passed then.
 */
package com.welvalia.simaoaggregate.simaomi;

import android.app.Application;

import com.welvalia.spfan.SimaoAdPlatform;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;

import java.util.ArrayList;

public class SimaoPlatformNativeMi extends SimaoAdPlatform {
    private MMAdFeed mAdFeed;

    private static SimaoPlatformNativeMi _instance = null;
    public static SimaoPlatformNativeMi instance() {
        if (_instance == null) {
            _instance = new SimaoPlatformNativeMi();
        }
        return _instance;
    }

    private SimaoPlatformNativeMi() {
    }

    @Override
    public int typeId() {
        return 207;
    }

    @Override
    public String analyticsName() {
        return "nativemi";
    }

    @Override
    public String typeEnumName() {
        return "ZYAGAdPlatformTypeNativeMi";
    }

    @Override
    public String sdkVersion() {
        return "V1.6.2";
    }

    @Override
    public ArrayList<Class> getAdapterClasses() {
        ArrayList<Class> list = new ArrayList<>();
        list.add(SimaoMiNativeInterstitialAdapter.class);
        return list;
    }

    /**
     * onCreate runs only on the newly built feed, so each caller gets an object that has been
     * created exactly once.
     */
    public MMAdFeed initAdFeed(Application application, String posId) {
        if (mAdFeed == null) {
            mAdFeed = new MMAdFeed(application, posId);
            mAdFeed.onCreate();

        }

        return mAdFeed;
    }
}
