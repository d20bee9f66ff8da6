package com.welvalia.spfan;

/**
 * Base of the adapters that serve Interstitial zones; SimaoAdPlatform.getAdapterClass sorts by it.
 */
public abstract class SimaoPlatformInterstitialAdapter extends SimaoPlatformAdapter {
}
