/*
 * Bridges the game's channel-adapter calls to the Xiaomi game center SDK, covering init, consent,
 * login, payment, real-name checks and exit. Each call goes to MiCommplatform, and its numeric
 * result codes are turned into the adapter's own callbacks. Only the login result handler writes
 * the login flag and the account fields; pay and the account getters read them. Callers must
 * assign productCode before calling pay.
 */
package com.telnodex.channeladapter;

import android.app.Activity;
import android.app.Application;
import android.os.Process;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.List;
import java.util.UUID;

public class ChannelAdapterXiaomi extends ChannelAdapterMain {

    /**
     * Account details copied from the last successful login; a later failure does not clear them,
     * but the getters hide them once isLoginIn is false.
     */
    private String uid, sessionId, nickName;
    /**
     * Set only inside the login result handler; code -18006 leaves it unchanged.
     */
    private boolean isLoginIn = false;
    /**
     * Billing point code sent with every payment, the same for every product passed to pay.
     */
    public String productCode;

    @Override
    public void login(Activity activity, LoginCallback callback) {

        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {

            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                // Maps SDK result codes to callback outcomes: 0 is success, -102 failure and -12
                // user cancel. -18006 means an operation is already in progress, so this call's
                // callback gets no result at all.
                switch (code) {
                    case 0:
                        // 登陆成功
                        isLoginIn = true;
                        uid = accountInfo.getUid();
                        sessionId = accountInfo.getSessionId();
                        nickName = accountInfo.getNikename();

                        if (callback != null) {
                            callback.onSuccess();
                        }
                        break;
                    case -102:
                        // 登陆失败
                        isLoginIn = false;
                        if (callback != null) {
                            callback.onFailure("登录失败code: -102");
                        }
                        break;
                    case -12:
                        // 取消登录
                        isLoginIn = false;
                        if (callback != null) {
                            callback.onFailure("用戶取消登錄");
                        }
                        break;
                    case -18006:
                        // 操作正在进行中
                        break;
                    default:
                        isLoginIn = false;
                        if (callback != null) {
                            callback.onFailure("登录失败code: " + code);
                        }
                        break;
                }

            }
        });
    }

    @Override
    public void pay(Activity activity, ProductInfo productInfo, PayCallback callback) {

        // amount must be a plain integer string, e.g. "600" gives 600; text such as "6.00" makes
        // parseInt throw before any SDK call.
        int amount = Integer.parseInt(productInfo.amount);

        MiBuyInfo miBuyInfo = new MiBuyInfo();
        // A fresh random order id on each call, so paying again for the same product makes a new
        // order.
        miBuyInfo.setCpOrderId(UUID.randomUUID().toString());// 设置CP的订单号
        miBuyInfo.setProductCode(productCode); // 设置计费点的code
        miBuyInfo.setAmount(amount);
        miBuyInfo.setCount(1);

        // When not logged in, this only starts a login with an empty callback. The payment is not
        // retried and the pay callback gets no answer, so the caller has to call pay again after
        // login.
        if (isLoginIn) {
            MiCommplatform.getInstance().miUniPay(activity, miBuyInfo,
                    new OnPayProcessListener() {

                        @Override
                        public void finishPayProcess(int code) {
                            // Unlike login, callback is used here without a null check. -18006
                            // reports nothing because a payment is already under way; codes other
                            // than 0, -18004 and -18003 are reported as a generic failure.
                            switch (code) {
                                case 0:
                                    // 购买成功
                                    callback.onSuccess(productInfo);
                                    break;

                                case -18006:
                                    // 操作正在进行中
                                    break;
                                case -18004:
                                    // 取消购买
                                    callback.onFailure(productInfo, "取消购买");

                                    break;
                                case -18003:
                                    // 购买失败
                                    callback.onFailure(productInfo, "支付失败");
                                    break;

                                default:
                                    callback.onFailure(productInfo, "购买失败");
                                    break;
                            }
                        }

                    });
        } else {

            login(activity, new LoginCallback() {

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(String error) {
                }
            });

        }

    }

    @Override
    public void exitGame(Activity activity) {
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {

            @Override
            public void onExit(int code) {
                // Only code 10001 ends the process; any other code leaves the game running.
                if (code == 10001) {
                    // 用户确认要退出游戏
                    Process.killProcess(Process.myPid());
                }
            }
        });
    }

    public void exitGame(Activity activity, final exitGameCallback callback) {
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {

            @Override
            public void onExit(int code) {
                if (code == 10001) {
                    // 用户确认要退出游戏
                    callback.onExit();
                    // The callback runs first because killProcess on its own pid ends this
                    // process, so nothing placed after it would run.
                    Process.killProcess(Process.myPid());
                }
            }
        });
    }

    /**
     * Requests permissions first, then tells the SDK the user accepted the agreement.
     */
    public void onUserAgreed(Activity activity) {
        MiCommplatform.getInstance().requestPermission(activity);
        MiCommplatform.getInstance().onUserAgreed(activity);
    }

    /**
     * Wraps appId and appKey into the SDK app info. The list and int given to finishInitProcess
     * are dropped, so the listener only learns that init ended.
     */
    public void initSdk(Application application, String appId, String appKey, final initProcessListener listener) {
        MiAppInfo info = new MiAppInfo();
        info.setAppId(appId);
        info.setAppKey(appKey);
        MiCommplatform.Init(application, info, new OnInitProcessListener() {
            public void finishInitProcess(List<String> paramList,
                    int paramInt) {
                listener.finishInitProcess();

            }

            public void onMiSplashEnd() {
                listener.onMiSplashEnd();
            }
        });
    }

    public void onMainActivityDestory() {
        MiCommplatform.getInstance().onMainActivityDestory(); //游戏退出时调用
    }

    /**
     * Relays each of the three verification outcomes straight to the caller's callback.
     */
    public void showVerify(Activity activity, final verifiedInfoCallback callback) {
        MiCommplatform.getInstance().realNameVerify(activity, new OnRealNameVerifyProcessListener() {

            public void onSuccess() {
                callback.onSuccess();
            }

            public void closeProgress() {
                callback.closeProgress();
            }

            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    /**
     * Returns null while not logged in, even if an earlier login left a value.
     */
    public String getNickName() {
        if (isLoginIn) {
            return nickName;
        }

        return null;
    }

    public String getUid() {
        if (isLoginIn) {
            return uid;
        }

        return null;
    }

    public String getSessionId() {
        if (isLoginIn) {
            return sessionId;
        }
        return null;
    }

    /**
     * Callbacks for initSdk, with the SDK's init arguments stripped.
     */
    public interface initProcessListener {

        public void finishInitProcess();

        public void onMiSplashEnd();
    }

    public interface exitGameCallback {
        public void onExit();
    }

    public interface verifiedInfoCallback {

        public void onSuccess();

        public void closeProgress();

        public void onFailure();
    }

    @Override
    public String marketPackageName() {
        // Package name of the Xiaomi app market.
        return "com.xiaomi.market";
    }

}
