/*
 * Default logger that writes every message to Android's log under the tag ZYAG, at info, error or
 * warning level depending on the method called.
 */
package com.welvalia.spfan;

import android.util.Log;

class SimaoBaseLogger implements SimaoLogger {
    static final String TAG = "ZYAG";
    @Override
    public void log(String message) {
        Log.i(TAG, message);
    }

    @Override
    public void error(String message) {
        Log.e(TAG, message);
    }

    @Override
    public void warning(String message) {
        Log.w(TAG, message);
    }
}
