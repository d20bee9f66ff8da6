package com.welvalia.spfan;

/**
 * Base of the adapters that serve Splash zones; the host passes its activity's onResume and
 * onPause on.
 */
public abstract class SimaoPlatformSplashAdapter extends SimaoPlatformAdapter {

    /**
     * Empty here; an adapter that needs the activity's state overrides these.
     */
    public void onResume() {
    }

    public void onPause() {
    }
}
