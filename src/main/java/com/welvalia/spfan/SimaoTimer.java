/*
 * Runs one task once after a delay on a fresh java.util.Timer thread and lets the countdown be
 * paused and resumed. pause cancels the timer and keeps the time left, resume starts a new timer
 * for that time, and cancel drops the task so that a later resume does nothing.
 */
package com.welvalia.spfan;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One-shot timer that can be paused: pause keeps the time left, resume runs the task after it.
 */
public class SimaoTimer {
    private Timer _timer;
    private TimerTask _task;
    private long _remainingMs;
    private long _startedAt;

    public synchronized void schedule(TimerTask task, long delayMs) {
        _task = task;
        _remainingMs = delayMs;
        start();
    }

    private void start() {
        final TimerTask task = _task;
        _startedAt = System.currentTimeMillis();
        _timer = new Timer();
        _timer.schedule(new TimerTask() {
            @Override
            public void run() {
                task.run();
            }
        }, _remainingMs);
    }

    private void stop() {
        if (_timer != null) {
            _timer.cancel();
            _timer = null;
        }
    }

    public synchronized void cancel() {
        stop();
        _task = null;
    }

    public synchronized void pause() {
        if (_timer != null) {
            stop();
            // The time run since the last start is taken off: 600 ms scheduled and paused after
            // 200 ms leaves 400. The result never goes below 0.
            _remainingMs = Math.max(0, _remainingMs - (System.currentTimeMillis() - _startedAt));
        }
    }

    public synchronized void resume() {
        if (_timer == null && _task != null) {
            start();
        }
    }
}
