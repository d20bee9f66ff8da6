package com.welvalia.spfan;

/**
 * Base of the adapters that serve Video zones; SimaoAdPlatform.getAdapterClass sorts by it.
 */
public abstract class SimaoPlatformVideoAdapter extends SimaoPlatformAdapter {
}
