/*
 * Callbacks an adapter fires back to its owner; the two onFailToReceiveAd forms differ only in the
 * optional text description.
 */
package com.welvalia.spfan;

public interface ISimaoPlatformAdapterDelegate {
    void onReceiveAd(SimaoPlatformAdapter adapter);
    void onDisplay(SimaoPlatformAdapter adapter);
    void onFailToReceiveAd(SimaoPlatformAdapter adapter, SimaoAggregate.ErrorType errorCode);
    void onFailToReceiveAd(SimaoPlatformAdapter adapter, SimaoAggregate.ErrorType errorCode, String desc);
    void onClicked(SimaoPlatformAdapter adapter);
    void onSkipped(SimaoPlatformAdapter adapter);
    void onComplete(SimaoPlatformAdapter adapter);
}
