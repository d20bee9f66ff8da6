// Stand-in for the Mi mediation SDK, an ad service: only what this library calls.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int adCount = 1;
    public int splashAdTimeOut;
    public int sloganColor;
    public int rewardCount;
    public String rewardName;
    public String userId;
    public int videoOrientation;

    private Activity mActivity;
    private ViewGroup mContainer;

    public static class Orientation {
        public static final int ORIENTATION_VERTICAL = 1;
        public static final int ORIENTATION_HORIZONTAL = 2;
    }

    public void setBannerActivity(Activity activity) {
        mActivity = activity;
    }

    public void setInsertActivity(Activity activity) {
        mActivity = activity;
    }

    public void setRewardVideoActivity(Activity activity) {
        mActivity = activity;
    }

    public void setSplashActivity(Activity activity) {
        mActivity = activity;
    }

    public void setBannerContainer(ViewGroup container) {
        mContainer = container;
    }

    public void setSplashContainer(ViewGroup container) {
        mContainer = container;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public ViewGroup getContainer() {
        return mContainer;
    }
}
