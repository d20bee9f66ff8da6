/*
 * Callbacks to the app about each stage of an ad request, each tagged with the platform config
 * that served it, plus the outcome of refreshing the remote configuration.
 */
package com.welvalia.spfan;

public interface ISimaoAggregateDelegate {
    void onAdRequest(SimaoPlatformConfig config);
    void onAdReceived(SimaoPlatformConfig config);
    void onFailToReceiveAd(SimaoPlatformConfig config, SimaoAggregate.ErrorType errorType);
    void onAdDisplay(SimaoPlatformConfig config);
    void onAdSkipped(SimaoPlatformConfig config);
    void onAdComplete(SimaoPlatformConfig config);
    void onAdClick(SimaoPlatformConfig config);
    void onRefreshRemoteConfigSucccess();
    void onRefreshRemoteConfigFailed(String message);
}
