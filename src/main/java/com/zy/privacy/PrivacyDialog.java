package com.zy.privacy;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * The privacy consent dialog; its layout is set here so that its views can be looked up before
 * show().
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and touches outside do not dismiss it.
        setCancelable(false);
        setContentView(R.layout.dialog_privacy);
    }
}
