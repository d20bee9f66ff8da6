package com.welvalia.spfan;

/**
 * Base of the adapters that serve Native zones; SimaoAdPlatform.getAdapterClass sorts by it.
 */
public abstract class SimaoPlatformNativeAdapter extends SimaoPlatformAdapter {
}
