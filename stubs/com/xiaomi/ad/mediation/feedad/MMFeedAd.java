// Stand-in for the Mi mediation SDK, an ad service: a feed ad's texts, images and clicks. Its
// icon (an orange square) and main image (a green one) are PNG files that it writes once into the
// application's cache folder, handed out as file URLs.
package com.xiaomi.ad.mediation.feedad;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdBase;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class MMFeedAd {
    public static final int INTERACTION_TYPE_DOWNLOAD = 1;
    public static final int INTERACTION_TYPE_BROWSE = 2;

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd feedAd);

        void onAdError(MMFeedAd feedAd, MMAdError error);

        void onAdClicked(MMFeedAd feedAd);
    }

    private final Application mApplication;
    private final String mPosId;
    private final int mIndex;

    MMFeedAd(Application application, String posId, int index) {
        mApplication = application;
        mPosId = posId;
        mIndex = index;
    }

    public String getTitle() {
        return "Ad " + mPosId + " #" + (mIndex + 1);
    }

    public String getDescription() {
        return "An ad served for " + mPosId;
    }

    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    public MMAdImage getIcon() {
        return image("mimo_icon.png", 64, 64, Color.rgb(0xF5, 0x8A, 0x07));
    }

    public List<MMAdImage> getImageList() {
        return Collections.singletonList(image("mimo_image.png", 240, 160, Color.rgb(0x2E, 0x9D, 0x5B)));
    }

    /** A PNG of one colour, written into the cache folder the first time it is asked for. */
    private MMAdImage image(String name, int width, int height, int color) {
        File file = new File(mApplication.getCacheDir(), name);
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return new MMAdImage(Uri.fromFile(file).toString());
    }

    /** Even ads download an app, odd ones open a page. */
    public int getInteractionType() {
        return mIndex % 2 == 0 ? INTERACTION_TYPE_DOWNLOAD : INTERACTION_TYPE_BROWSE;
    }

    /** The game draws the ad into its own views; each click view reports a click. */
    public void registerView(Context context, ViewGroup adContainer, View adContent, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams adLogoParams,
                             FeedAdInteractionListener listener, Object videoListener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(this));
        }
        MMAdBase.post(() -> listener.onAdShown(this));
    }
}
