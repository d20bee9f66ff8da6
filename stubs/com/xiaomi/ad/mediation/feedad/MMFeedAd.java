// Stand-in for the Mi mediation SDK, an ad service: a feed ad's texts, images and clicks. Its
// image URLs name files that this machine does not have, so the views keep their placeholders.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdBase;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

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

    private final String mPosId;
    private final int mIndex;

    MMFeedAd(String posId, int index) {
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
        return new MMAdImage("file:///mimo/" + mPosId + "/icon.png");
    }

    public List<MMAdImage> getImageList() {
        return Collections.singletonList(new MMAdImage("file:///mimo/" + mPosId + "/image.png"));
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
