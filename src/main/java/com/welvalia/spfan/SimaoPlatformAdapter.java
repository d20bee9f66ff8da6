/*
 * Base for every ad adapter: it holds the activity that hosts it, the platform config for its zone
 * and the delegate it reports to. It also declares the load, show, availability and unload steps.
 * All three fields are null until set, and the video adapter reads them in loadAd and showAd, so
 * they must be set first.
 */
package com.welvalia.spfan;

import android.app.Activity;

public abstract class SimaoPlatformAdapter {

    private Activity _containerActivity;

    public Activity getContainerActivity() {
        return _containerActivity;
    }

    public void setContainerActivity(Activity _containerActivity) {
        this._containerActivity = _containerActivity;
    }

    private SimaoPlatformConfig _config;

    public SimaoPlatformConfig getConfig() {
        return _config;
    }

    public void setConfig(SimaoPlatformConfig mConfig) {
        this._config = mConfig;
    }

    private ISimaoPlatformAdapterDelegate _delegate;

    public void setDelegate(ISimaoPlatformAdapterDelegate _delegate) {
        this._delegate = _delegate;
    }

    public ISimaoPlatformAdapterDelegate getDelegate() {
        return _delegate;
    }

    public abstract void loadAd();
    public abstract void showAd();
    public abstract boolean isAdAvailable();
    public abstract void unload();
}
