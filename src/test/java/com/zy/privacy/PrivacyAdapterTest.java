/*
 * Robolectric tests for the privacy-consent flow. Before each test, a fresh activity that has not
 * agreed yet gets the consent dialog from PrivacyAdapter's shared instance, with a delegate that
 * records each button it fires into events. The tests check three things about the dialog. Its two
 * blue, clickable keys open the user-policy and then the privacy-policy page. Agreeing closes it
 * and turns isCheckPrivacy true while the activity stays open. Exiting closes it, leaves
 * isCheckPrivacy false and finishes the activity. The last test builds each policy page and reads
 * the URL its WebView loaded.
 */
package com.zy.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyAdapterTest {
    private Activity activity;
    private Dialog dialog;
    /**
     * Filled by the delegate's callbacks, so the button tests can check exactly which callback
     * ran; the WebView test reuses it for URLs.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void showPrivacy() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This holds only if no agreement is left over from another test, so each test relies on
        // the fresh application state Robolectric gives it.
        assertFalse(PrivacyAdapter.instance().isCheckPrivacy(activity));
        PrivacyAdapter.instance().showPrivacy(activity, new IPrivacyDialogDelegate() {
            @Override public void onExitButtonClicked() { events.add("exit"); }
            @Override public void onAgreeButtonClicked() { events.add("agree"); }
        });
        // Takes the most recently shown dialog, so showPrivacy must show it before returning.
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void consentTextLinksBothPages() {
        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        String text = activity.getString(R.string.zg_user_privacy_agreement_dialog_content_desc);
        assertEquals(text, tips.getText().toString());
        Spanned spanned = (Spanned) tips.getText();
        int blue = activity.getResources().getColor(R.color.colorBlue);
        List<String> opened = new ArrayList<>();
        for (String key : Arrays.asList(activity.getString(R.string.privacy_tips_key1), activity.getString(R.string.privacy_tips_key2))) {
            // The first place the key appears; the colour and click spans are looked up over
            // exactly that range.
            int start = text.indexOf(key);
            ForegroundColorSpan[] colours = spanned.getSpans(start, start + key.length(), ForegroundColorSpan.class);
            assertEquals(blue, colours[0].getForegroundColor());
            spanned.getSpans(start, start + key.length(), ClickableSpan.class)[0].onClick(tips);
            // getNextStartedActivity consumes the queued intent, so each pass reads the activity
            // its own click started.
            opened.add(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(Arrays.asList(UserPolicyActivity.class.getName(), PrivacyPolicyActivity.class.getName()), opened);
    }

    @Test
    public void agreeIsRemembered() {
        dialog.findViewById(R.id.btn_enter).performClick();
        assertEquals(Arrays.asList("agree"), events);
        assertFalse(dialog.isShowing());
        assertTrue(PrivacyAdapter.instance().isCheckPrivacy(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitFinishesTheActivity() {
        dialog.findViewById(R.id.btn_exit).performClick();
        assertEquals(Arrays.asList("exit"), events);
        assertFalse(dialog.isShowing());
        assertFalse(PrivacyAdapter.instance().isCheckPrivacy(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void policyPagesLoadInAWebView() {
        for (Class<? extends Activity> page : Arrays.asList(UserPolicyActivity.class, PrivacyPolicyActivity.class)) {
            // A separate activity per policy page, which hides the field of the same name for this
            // loop.
            Activity activity = Robolectric.buildActivity(page).setup().get();
            ViewGroup container = activity.findViewById(R.id.web_view_container);
            // The page is expected to hold its WebView as the container's first child.
            WebView webView = (WebView) container.getChildAt(0);
            events.add(shadowOf(webView).getLastLoadedUrl());
        }
        // No button was clicked here, so events holds only the two loaded URLs, in the order the
        // pages were built.
        assertEquals(Arrays.asList("http://terms.example/services.html", "http://terms.example/privacy.html"), events);
    }
}
