// Stand-in for the Mi mediation SDK, an ad service: the part its ad kinds share. Every answer
// comes on the main thread; a load before the SDK has started answers with a load error.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.util.function.Consumer;

public abstract class MMAdBase {
    protected final Application mApplication;
    protected final String mPosId;

    public MMAdBase(Application application, String posId) {
        mApplication = application;
        mPosId = posId;
    }

    public void onCreate() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }

    /** Runs loaded once the SDK has started for this application, else hands failed the error. */
    protected void answer(Runnable loaded, Consumer<MMAdError> failed) {
        post(() -> {
            if (MiMoNewSdk.isStarted(mApplication)) {
                loaded.run();
            } else {
                failed.accept(new MMAdError(MMAdError.LOAD_NOT_STARTED, "MiMo SDK not initialized"));
            }
        });
    }

    /** The ad itself: a solid box with its words, which reports a click. */
    public static TextView adView(Context context, String words, Runnable onClick) {
        TextView view = box(context, words, Color.rgb(0x1E, 0x6F, 0xD9), onClick);
        view.setMinHeight(120);
        return view;
    }

    /** A control of the ad (close, skip): a small dark box with its word. */
    public static TextView control(Context context, String word, Runnable onClick) {
        return box(context, word, Color.DKGRAY, onClick);
    }

    private static TextView box(Context context, String words, int color, Runnable onClick) {
        TextView view = new TextView(context);
        view.setText(words);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 16, 16, 16);
        view.setOnClickListener(v -> onClick.run());
        return view;
    }

    /** A row, or a column, of the ad's views. */
    public static LinearLayout layout(Context context, int orientation, View... views) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        for (View view : views) {
            layout.addView(view);
        }
        return layout;
    }

    /** A dialog on the activity holding the ad's views one under another. */
    public static Dialog dialog(Activity activity, View... views) {
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(layout(activity, LinearLayout.VERTICAL, views));
        return dialog;
    }
}
