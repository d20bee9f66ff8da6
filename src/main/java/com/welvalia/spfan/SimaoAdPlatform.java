/*
 * Base for an ad network entry: subclasses supply identifiers, a version string and the list of
 * adapter classes they provide. getAdapterClass turns that list into a lookup by zone type.
 */
package com.welvalia.spfan;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class SimaoAdPlatform {

    public abstract int typeId();

    public abstract String typeEnumName();

    public abstract String analyticsName();

    public abstract String sdkVersion();

    public abstract ArrayList<Class> getAdapterClasses();

    /**
     * Built on the first getAdapterClass call and reused afterwards; it is null before that.
     */
    protected HashMap<SimaoAggregate.ZoneType, Class> _adapterClasses;
    public Class getAdapterClass(SimaoAggregate.ZoneType zoneType) {
        if (_adapterClasses == null) {
            _adapterClasses = new HashMap<>();
            ArrayList<Class> adapters = getAdapterClasses();
            // Each class goes to the zone of the first base class it extends, checked in the order
            // banner, interstitial, splash, video, native. Classes matching none are skipped, and
            // a later class for the same zone replaces an earlier one.
            for (Class adapterClass : adapters) {
                if (SimaoPlatformBannerAdapter.class.isAssignableFrom(adapterClass)){
                    _adapterClasses.put(SimaoAggregate.ZoneType.Banner, adapterClass);
                }else if (SimaoPlatformInterstitialAdapter.class.isAssignableFrom(adapterClass)){
                    _adapterClasses.put(SimaoAggregate.ZoneType.Interstitial, adapterClass);
                }else if (SimaoPlatformSplashAdapter.class.isAssignableFrom(adapterClass)){
                    _adapterClasses.put(SimaoAggregate.ZoneType.Splash, adapterClass);
                }else if (SimaoPlatformVideoAdapter.class.isAssignableFrom(adapterClass)){
                    _adapterClasses.put(SimaoAggregate.ZoneType.Video, adapterClass);
                }else if (SimaoPlatformNativeAdapter.class.isAssignableFrom(adapterClass)){
                    _adapterClasses.put(SimaoAggregate.ZoneType.Native, adapterClass);
                }
            }
        }
        // Returns null for a zone type the platform has no adapter for.
        return _adapterClasses.get(zoneType);
    }

    /**
     * Does nothing by default; subclasses may override it to act when registered with an activity.
     */
    public void onRegisted(Activity activity) {

    }
}
