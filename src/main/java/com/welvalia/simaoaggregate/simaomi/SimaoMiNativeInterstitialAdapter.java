/*
 * Shows a Mi SDK feed ad as an interstitial inside a custom dialog. loadAd checks the config,
 * obtains an MMAdFeed from SimaoPlatformNativeMi and builds the dialog on the UI thread. One
 * second later it requests a single ad; on success the ad goes into mAd, isReady turns true and
 * onReceiveAd fires. showAd binds that ad to the dialog's views, fills in the text and images,
 * wires the close button and shows the dialog. Closing the dialog or an ad error sets isReady to
 * false and reports onComplete, and isAdAvailable reads that flag.
 */
package com.welvalia.simaoaggregate.simaomi;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.welvalia.spfan.SimaoAggregate;
import com.welvalia.spfan.SimaoPlatformInterstitialAdapter;
import com.bumptech.glide.Glide;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.List;

public class SimaoMiNativeInterstitialAdapter extends SimaoPlatformInterstitialAdapter {

    /**
     * Holds the last loaded ad. It is set only through setValue, which must run on the main
     * thread.
     */
    private MutableLiveData<MMFeedAd> mAd = new MutableLiveData<>();

    private MMAdFeed mmAdFeed;

    /**
     * Built by loadAd and used by showAd, so showAd needs a prior loadAd whose UI-thread task has
     * already run.
     */
    private Dialog mAdDialog;

    private ViewGroup mAdViewContainer;
    private ViewGroup mAdContent;

    /**
     * Set to true by a successful load and cleared by the close button or an ad error. showAd
     * itself leaves it true, so the same ad can be shown again until it is closed.
     */
    private boolean isReady = false;

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel; for example, 290 dp at
     * density 2.75 gives 797.5 + 0.5 = 798 px.
     */
    private static int dp2px(Activity act, float dpValue) {
        final float scale = act.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void loadAd() {
        if (this.getConfig() == null || this.getConfig().appId == null || this.getConfig().appId.isEmpty() || this.getConfig().zoneId == null || this.getConfig().zoneId.isEmpty()) {
            this.getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }

        mmAdFeed = SimaoPlatformNativeMi.instance().initAdFeed(getContainerActivity().getApplication(), getConfig().zoneId);

        //创建 dialog 并且设置布局宽高
        getContainerActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdDialog = new Dialog(getContainerActivity(), R.style.native_insert_dialog);
                // Because the dialog cannot be cancelled, the back key does not close it; only the
                // close button or an ad error dismisses it.
                mAdDialog.setCancelable(false);
                // The dialog is 290 dp wide, as tall as its content, and centred.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp2px(getContainerActivity(),290), FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                mAdDialog.setContentView(View.inflate(getContainerActivity(), R.layout.zg_native_interstitial_ad_big_layout, null), lp);
            }
        });

        // Handler() binds to the calling thread's Looper, so loadAd must run on a looper thread.
        final Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initLoadInterstitial();
            }
        }, 1000L);

    }

    @Override
    public void showAd() {
        try {

            // The views are looked up on every show, from whichever dialog the last loadAd built.
            mAdViewContainer = mAdDialog.findViewById(R.id.zg_native_interstitial_ad_layout);

            mAdContent = mAdDialog.findViewById(R.id.zg_native_interstitial_ad_linearlayout_big);

            List<View> clickViews = new ArrayList<>();
            clickViews.add(mAdContent);

            // This is null when nothing has loaded; the first dereference then throws into the
            // catch below, which only logs the error.
            MMFeedAd mmFeedAd = mAd.getValue();

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
            //设置广告view
            mmFeedAd.registerView(getContainerActivity(), mAdViewContainer, mAdContent, clickViews, null, params, new MMFeedAd.FeedAdInteractionListener() {
                @Override
                public void onAdShown(MMFeedAd feedAd) {

                }

                @Override
                public void onAdError(MMFeedAd feedAd, MMAdError error) {
                    // An ad error closes the dialog and reports onComplete, the same as the close
                    // button.
                    SimaoMiNativeInterstitialAdapter.this.getDelegate().onComplete(SimaoMiNativeInterstitialAdapter.this);
                    mAdDialog.dismiss();
                    isReady = false;
                }

                @Override
                public void onAdClicked(MMFeedAd feedAd) {
                    SimaoMiNativeInterstitialAdapter.this.getDelegate().onClicked(SimaoMiNativeInterstitialAdapter.this);
                }
            },null);

            TextView title = mAdDialog.findViewById(R.id.zg_native_interstitial_ad_title_big);
            title.setText(mmFeedAd.getTitle());

            TextView desc = mAdDialog.findViewById(R.id.zg_native_interstitial_ad_des_big);
            desc.setText(mmFeedAd.getDescription());

            ImageView taglogo = mAdDialog.findViewById(R.id.zg_native_interstitial_ad_logo_img_big);
            // The logo and icon are set only when the ad supplies them; otherwise the layout's own
            // images stay.
            if (null != mmFeedAd.getAdLogo()) {
                taglogo.setImageBitmap(mmFeedAd.getAdLogo());
            }

            ImageView icon = mAdDialog.findViewById(R.id.zg_native_interstitial_ad_icon_big);
            ImageView img = mAdDialog.findViewById(R.id.zg_native_interstitial_ad_img_big);

            ImageView close = mAdDialog.findViewById(R.id.zg_native_interstitial_ad_close_big);
            if (null != mmFeedAd.getIcon()) {
                Glide.with(getContainerActivity()).load(mmFeedAd.getIcon().getUrl()).into(icon);
            }

            // Only the first image is shown. getImageList is expected to be non-null, or the catch
            // below takes over.
            if (mmFeedAd.getImageList().size() > 0) {
                Glide.with(getContainerActivity()).load(mmFeedAd.getImageList().get(0).getUrl()).into(img);
            }

            //创建逻辑关闭 ad dialog
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isReady is cleared before onComplete, so a caller that checks isAdAvailable
                    // from onComplete sees false.
                    isReady = false;
                    mAdDialog.dismiss();
                    SimaoMiNativeInterstitialAdapter.this.getDelegate().onComplete(SimaoMiNativeInterstitialAdapter.this);
                }
            });

            ShimmerLayout shimmerLayout = mAdDialog.findViewById(R.id.zg_native_interstitial_ad_shimerlayout_big);
            // The shimmer starts before the dialog is shown, so it is already running when the
            // dialog appears.
            shimmerLayout.startShimmerAnimation();
            // An interaction type of 1 gets one fixed button label; any other value gets the other
            // label.
            if (1 == mAd.getValue().getInteractionType()) {
                TextView butTxt = shimmerLayout.findViewById(R.id.zg_native_interstitial_ad_but_big);
                butTxt.setText("立即下载");
            } else {
                TextView butTxt = shimmerLayout.findViewById(R.id.zg_native_interstitial_ad_but_big);
                butTxt.setText("查看详情");
            }

            mAdDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isAdAvailable() {
        return isReady;
    }

    @Override
    public void unload() {
        // Only the reference is dropped; the dialog is not dismissed, and the next loadAd builds a
        // new one.
        if (null != mAdDialog) {
            mAdDialog = null;
        }
    }

    private void initLoadInterstitial() {
        try {
            final MMAdConfig adConfig = new MMAdConfig();
            // Requests exactly one ad with a square 240 by 240 image.
            adConfig.imageWidth = 240;
            adConfig.imageHeight = 240;
            adConfig.adCount = 1;

            mmAdFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
                @Override
                public void onFeedAdLoadError(MMAdError error) {
                    // Only the error message is passed on, without any error code.
                    SimaoMiNativeInterstitialAdapter.this.getDelegate().onFailToReceiveAd(SimaoMiNativeInterstitialAdapter.this, SimaoAggregate.ErrorType.PlatformAdFailed, error.errorMessage);
                }

                @Override
                public void onFeedAdLoaded(List<MMFeedAd> ads) {
                    if (null != ads && ads.size() != 0) {
                        isReady = true;
                        mAd.setValue(ads.get(0));
                        SimaoMiNativeInterstitialAdapter.this.getDelegate().onReceiveAd(SimaoMiNativeInterstitialAdapter.this);
                    } else {
                        isReady = false;
                        SimaoMiNativeInterstitialAdapter.this.getDelegate().onFailToReceiveAd(SimaoMiNativeInterstitialAdapter.this, SimaoAggregate.ErrorType.PlatformAdFailed, "MMAdError.LOAD_NO_AD");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
