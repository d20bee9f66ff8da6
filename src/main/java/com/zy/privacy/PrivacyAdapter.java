/*
 * Shows a consent dialog for the user and privacy policies and saves the user's answer as a
 * boolean flag through SPUtil. isCheckPrivacy reads that flag with a default of false, so a caller
 * can check it before calling showPrivacy. showPrivacy builds the dialog and turns two key phrases
 * in the tips text into blue, 16dp, clickable links that open the two policy activities. It also
 * sizes the dialog to 70% of the display width. The exit and agree buttons notify the delegate,
 * dismiss the dialog and store false or true, and exit also finishes the calling activity.
 */
package com.zy.privacy;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class PrivacyAdapter {
    /**
     * Created on the first instance() call and returned unchanged on every later call.
     */
    private static PrivacyAdapter _instance;

    private PrivacyAdapter() {}

    public static PrivacyAdapter instance() {
        if (_instance == null) {
            _instance = new PrivacyAdapter();
        }
        return _instance;
    }

    private boolean isCheckPrivacy = false;
    private String SP_PRIVACY = "sp_privacy";

    /**
     * Reloads the cached field from storage on every call, so a choice saved by a button in
     * showPrivacy is seen the next time this is called.
     */
    public boolean isCheckPrivacy(Activity activity) {
        isCheckPrivacy = (boolean) SPUtil.get(activity, SP_PRIVACY, false);
        return isCheckPrivacy;
    }

    public void showPrivacy(final Activity activity, final IPrivacyDialogDelegate delegate) {
        final PrivacyDialog dialog = new PrivacyDialog(activity);
        TextView tv_privacy_tips = dialog.findViewById(R.id.tv_privacy_tips);
        TextView btn_exit = dialog.findViewById(R.id.btn_exit);
        TextView btn_enter = dialog.findViewById(R.id.btn_enter);
        // The dialog is shown before its text and width are set; the three views were already
        // looked up above.
        dialog.show();
        String tipsString = activity.getResources().getString(R.string.zg_user_privacy_agreement_dialog_content_desc);
        String key1String = activity.getResources().getString(R.string.privacy_tips_key1);
        String key2String = activity.getResources().getString(R.string.privacy_tips_key2);
        // Start positions of the two key phrases within the tips text; every span below covers
        // index up to index plus the phrase length, e.g. a 6-character phrase found at 10 gets
        // spans over characters 10 to 15.
        int key1Index = tipsString.indexOf(key1String);
        int key2Index = tipsString.indexOf(key2String);
        SpannableString spannableString = new SpannableString(tipsString);
        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.colorBlue)), key1Index, key1Index + key1String.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.colorBlue)), key2Index, key2Index + key2String.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), key1Index, key1Index + key1String.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置字体大小
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), key2Index, key2Index + key2String.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置字体大小
        // Clicking the first phrase opens UserPolicyActivity; updateDrawState removes the
        // underline a link would otherwise get.
        spannableString.setSpan(new ClickableSpan() {//设置点击事件

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, UserPolicyActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//去掉下划线
            }
        }, key1Index, key1Index + key1String.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置起始位置
        // Clicking the second phrase opens PrivacyPolicyActivity, also drawn without an underline.
        spannableString.setSpan(new ClickableSpan() {//设置点击事件

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//去掉下划线
            }
        }, key2Index, key2Index + key2String.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置起始位置
        tv_privacy_tips.setHighlightColor(0);//设置点击后的背景颜色为透明
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());//设置textview可点击
        tv_privacy_tips.setText(spannableString);

        //重置弹窗宽度为屏幕宽度的70%
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The cast truncates the fraction: a display 1080 pixels wide gives a dialog width of 756,
        // and one 1081 wide gives 756.7, stored as 756.
        params.width = (int) (d.getWidth() * 0.7);
        dialog.getWindow().setAttributes(params);

        // The delegate is notified before the dialog closes; false is then stored and the activity
        // that opened the dialog is finished.
        btn_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                delegate.onExitButtonClicked();
                dialog.dismiss();
                SPUtil.put(activity, SP_PRIVACY, false);
                activity.finish();
            }
        });
        // Stores true so that later isCheckPrivacy calls return true; unlike exit, the activity
        // stays open.
        btn_enter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                delegate.onAgreeButtonClicked();
                dialog.dismiss();
                SPUtil.put(activity, SP_PRIVACY, true);
            }
        });
    }
}
