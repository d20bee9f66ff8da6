// Stand-in for the Mi game-center SDK, a sign-in and billing service: only what this library
// calls. Its state belongs to the application that made it; it asks with plain dialogs and
// answers on the main thread. Billing answers unpaid unless a test's own call sets the result.
package com.xiaomi.gamecenter.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Collections;
import java.util.Random;
import java.util.UUID;

public class MiCommplatform {
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_NOT_READY = -102;
    public static final int LOGIN_CANCEL = -12;
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAILED = -18003;
    public static final int EXIT_CONFIRM = 10001;
    public static final int EXIT_CANCEL = 10002;

    private static MiCommplatform sInstance;

    private Application mInitApp;
    private Application mAgreedApp;
    private Application mLoginApp;
    private MiAccountInfo mAccount;
    private int mNextPayResult = PAY_FAILED;

    public static MiCommplatform getInstance() {
        if (sInstance == null) {
            sInstance = new MiCommplatform();
        }
        return sInstance;
    }

    public static void Init(Application application, MiAppInfo appInfo, OnInitProcessListener listener) {
        post(() -> {
            getInstance().mInitApp = application;
            listener.finishInitProcess(Collections.emptyList(), 0);
            listener.onMiSplashEnd();
        });
    }

    public void onUserAgreed(Activity activity) {
        mAgreedApp = activity.getApplication();
    }

    public void requestPermission(Activity activity) {
        activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        Application app = activity.getApplication();
        if (app != mInitApp || app != mAgreedApp) {
            post(() -> listener.finishLoginProcess(LOGIN_NOT_READY, null));
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("小米账号登录")
                .setCancelable(false)
                .setPositiveButton("登录", (dialog, which) -> {
                    String uid = String.valueOf(100000000 + new Random().nextInt(900000000));
                    mAccount = new MiAccountInfo(uid, UUID.randomUUID().toString(), "玩家" + uid.substring(5));
                    mLoginApp = app;
                    listener.finishLoginProcess(LOGIN_SUCCESS, mAccount);
                })
                .setNegativeButton("取消", (dialog, which) -> listener.finishLoginProcess(LOGIN_CANCEL, null))
                .show();
    }

    /** The result of the next payment only; a test's own call, else it answers unpaid. */
    public void setNextPayResult(int code) {
        mNextPayResult = code;
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        final int code = isLoggedIn(activity) ? mNextPayResult : PAY_FAILED;
        mNextPayResult = PAY_FAILED;
        post(() -> listener.finishPayProcess(code));
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏？")
                .setCancelable(false)
                .setPositiveButton("退出", (dialog, which) -> listener.onExit(EXIT_CONFIRM))
                .setNegativeButton("取消", (dialog, which) -> listener.onExit(EXIT_CANCEL))
                .show();
    }

    public void realNameVerify(Activity activity, OnRealNameVerifyProcessListener listener) {
        final boolean verified = isLoggedIn(activity);
        post(() -> {
            listener.closeProgress();
            if (verified) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        });
    }

    public void onMainActivityDestory() {
        mAccount = null;
        mLoginApp = null;
    }

    private boolean isLoggedIn(Activity activity) {
        return mAccount != null && mLoginApp == activity.getApplication();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
