/*
 * Base for banner adapters: it keeps the banner view and runs a pausable one-shot timer that
 * reports onComplete to the delegate once the display interval has passed.
 */
package com.welvalia.spfan;

import android.view.View;

import java.util.TimerTask;

public abstract class SimaoPlatformBannerAdapter extends SimaoPlatformAdapter {

    /**
     * Marked volatile because the timer thread clears this field while pause and resume read it
     * from other threads.
     */
    protected volatile SimaoTimer _completeTimer;
    protected View bannerView;

    public void setBannerView(View _bannerView) {
        this.bannerView = _bannerView;
    }

    public View getBannerView() {
        return bannerView;
    }

    public void startCompleteTimer() {
        // The wait is the config delay or the subclass minimum, whichever is larger, in seconds: a
        // delay of 15 and a minimum of 30 give 30 s, scheduled as 30000 ms. The config and
        // container activity must already be set.
        float time = Math.max(this.getConfig().delay, this.minAutoRefreshInterval());
        _completeTimer = new SimaoTimer();
        _completeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer cancels and forgets itself before reporting, so later pause or resume
                // calls find null and do nothing.
                _completeTimer.cancel();
                _completeTimer = null;
                // The delegate is called on the UI thread, not on the timer thread.
                SimaoPlatformBannerAdapter.this.getContainerActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SimaoPlatformBannerAdapter.this.getDelegate().onComplete(SimaoPlatformBannerAdapter.this);
                    }
                });
            }
        }, (long) (time * 1000));
    }

    public void pauseCompleteTimer() {
        // Copied to a local because the timer task may null the field between the check and the
        // call.
        SimaoTimer completeTimer = _completeTimer;
        if (completeTimer != null) {
            completeTimer.pause();
        }
    }

    public void resumeCompleteTimer() {
        SimaoTimer completeTimer = _completeTimer;
        if (completeTimer != null) {
            completeTimer.resume();
        }
    }

    public abstract float minAutoRefreshInterval();

    public abstract boolean autoRefreshStoppable();

    /**
     * At this level, banners report no ready ad and showAd does nothing; subclasses may override
     * both.
     */
    @Override
    public boolean isAdAvailable() {
        return false;
    }

    @Override
    public void showAd() {
    }
}
