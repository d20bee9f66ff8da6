// Stand-in for the Mi game-center SDK, a sign-in and billing service: only what this library calls.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
