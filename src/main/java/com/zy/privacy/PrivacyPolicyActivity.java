package com.zy.privacy;

/**
 * The privacy policy page, shown as UserPolicyActivity shows the user terms.
 */
public class PrivacyPolicyActivity extends UserPolicyActivity {

    @Override
    protected String pageUrl() {
        return "http://terms.example/privacy.html";
    }
}
