// Stand-in for the Mi game-center SDK, a sign-in and billing service: only what this library calls.
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> messages, int code);

    void onMiSplashEnd();
}
