package com.zy.privacy;

/**
 * The game's answer to the two buttons of the privacy consent dialog.
 */
public interface IPrivacyDialogDelegate {
    void onExitButtonClicked();
    void onAgreeButtonClicked();
}
