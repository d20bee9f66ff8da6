/*
 * Drives the Xiaomi channel adapter under Robolectric, answering its dialogs by clicking their
 * buttons and recording every callback in one list that each test compares in order. Login and pay
 * work only after initSdk followed by onUserAgreed. Exit kills the process only when it is
 * confirmed, and verification passes only while an account is logged in.
 */
package com.telnodex.channeladapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelAdapterXiaomiTest {
    private Activity activity;
    private ChannelAdapterXiaomi channel;
    /**
     * Every callback appends here, so one assertion checks both which callbacks ran and their
     * order.
     */
    private final List<String> events = new ArrayList<>();

    private final ChannelAdapterMain.LoginCallback loginCallback = new ChannelAdapterMain.LoginCallback() {
        @Override public void onSuccess() { events.add("login"); }
        @Override public void onFailure(String error) { events.add(error); }
    };
    private final ChannelAdapterMain.PayCallback payCallback = new ChannelAdapterMain.PayCallback() {
        @Override public void onSuccess(ChannelAdapterMain.ProductInfo productInfo) { events.add("paid " + productInfo.amount); }
        @Override public void onFailure(ChannelAdapterMain.ProductInfo productInfo, String error) { events.add(error); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel = new ChannelAdapterXiaomi();
        // The list of killed processes is cleared so that the exit checks start with none killed.
        ShadowProcess.clearKilledProcesses();
    }

    /**
     * Runs the tasks already queued on the main looper, so posted work reaches the events list
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a button of the latest alert dialog, which must be showing, and then idles so that
     * the callback the click leads to is recorded before the caller asserts.
     */
    private static void answerDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * Brings the adapter up as the game does: initSdk first, then the user's consent. Consent must
     * request READ_PHONE_STATE and leave init and splash end in that order. The list is then
     * cleared so that later checks see only their own events.
     */
    private void initAndAgree() {
        channel.initSdk(activity.getApplication(), "2882303761517", "5571751", new ChannelAdapterXiaomi.initProcessListener() {
            @Override public void finishInitProcess() { events.add("init"); }
            @Override public void onMiSplashEnd() { events.add("splash end"); }
        });
        idle();
        channel.onUserAgreed(activity);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(Arrays.asList("init", "splash end"), events);
        events.clear();
    }

    /**
     * Logs in by confirming the login dialog.
     */
    private void login() {
        channel.login(activity, loginCallback);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void loginNeedsInitAndAgreementAndGivesTheAccount() {
        // Before init, login fails at once with code -102 and leaves no account.
        channel.login(activity, loginCallback);
        idle();
        assertEquals(Arrays.asList("登录失败code: -102"), events);
        assertNull(channel.getUid());
        assertNull(channel.getNickName());
        events.clear();

        // Declining the login dialog reports the cancel message and keeps no session.
        initAndAgree();
        channel.login(activity, loginCallback);
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("用戶取消登錄"), events);
        assertNull(channel.getSessionId());

        login();
        // Index 0 still holds the cancel message from the declined attempt, so the new login is at
        // index 1.
        assertEquals("login", events.get(1));
        assertNotNull(channel.getUid());
        assertNotNull(channel.getSessionId());
        assertNotNull(channel.getNickName());
    }

    @Test
    public void payAnswersUnpaidUnlessTheTestSetsASuccess() {
        initAndAgree();
        ChannelAdapterMain.ProductInfo product = new ChannelAdapterMain.ProductInfo();
        product.amount = "6";
        // While logged out, pay only shows the login dialog. Confirming it logs in but calls
        // neither pay callback, so the list stays empty.
        channel.pay(activity, product, payCallback);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue("logged out, pay starts a login", events.isEmpty());
        assertNotNull(channel.getUid());

        // The first pay after login is answered as failed. setNextPayResult(0) makes the next pay
        // succeed, which reports the product's amount of 6.
        channel.pay(activity, product, payCallback);
        idle();
        MiCommplatform.getInstance().setNextPayResult(0);
        channel.pay(activity, product, payCallback);
        idle();
        assertEquals(Arrays.asList("支付失败", "paid 6"), events);
    }

    @Test
    public void exitEndsTheProcessOnlyOnConfirm() {
        // Declining the exit dialog keeps the process alive; confirming it kills the process.
        channel.exitGame(activity);
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        channel.exitGame(activity);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        ShadowProcess.clearKilledProcesses();
        // The overload that takes a callback runs it only on confirm, once here, and the process
        // is still killed.
        channel.exitGame(activity, () -> events.add("exit"));
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        channel.exitGame(activity, () -> events.add("exit"));
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("exit"), events);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void verifyPassesALoggedInAccountOnly() {
        // Each verify call closes the progress first and then reports one result.
        ChannelAdapterXiaomi.verifiedInfoCallback verify = new ChannelAdapterXiaomi.verifiedInfoCallback() {
            @Override public void onSuccess() { events.add("verified"); }
            @Override public void closeProgress() { events.add("progress closed"); }
            @Override public void onFailure() { events.add("not verified"); }
        };
        initAndAgree();
        // Before login, verification fails.
        channel.showVerify(activity, verify);
        idle();
        login();
        channel.showVerify(activity, verify);
        idle();
        // After onMainActivityDestory, the account that just passed no longer passes verification.
        channel.onMainActivityDestory();
        channel.showVerify(activity, verify);
        idle();
        assertEquals(Arrays.asList("progress closed", "not verified", "login", "progress closed", "verified",
                "progress closed", "not verified"), events);
        assertEquals("com.xiaomi.market", channel.marketPackageName());
    }
}
