/*
 * Creates one banner view anchored to the bottom of the given FrameLayout and tracks its load
 * state and visibility. initBannerLib must run first: on the UI thread it builds the view, sizes
 * it to 50dp (90dp on tablets) and attaches the listeners. loadBannerAd works with AdManager so
 * that only one ad type loads at a time: it queues itself while another ad is loading, and calls
 * loadNextAd when the banner is already loaded or has finished. The status moves from Unload to
 * Loading to Loaded, and goes back to Unload on a failure or a click. Visibility is kept as a flag
 * and is applied to the view only once the banner is loaded.
 */
package org.cocos2dx.cpp.AdSdk;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import java.util.Locale;

import org.cocos2dx.cpp.Tools.FirebaseManager;
import org.cocos2dx.cpp.Tools.FunctionLibrary;
import org.cocos2dx.lib.Cocos2dxActivity;

public class MaxBannerLibrary {

    /**
     * The limit on consecutive load failures. With 3, the first and second failures queue a retry,
     * and the third resets the count and hands off to the next queued ad.
     */
    public static int MAX_BANNER_TOTAL_FAIL_TIMES = 3;

    /**
     * Read once from AdManager when the class is initialized, so every instance uses the same unit
     * id.
     */
    private static final String mBannerAdId = AdManager.BannerAdId();
    private Cocos2dxActivity mActivity = null;
    private FrameLayout mFrameLayout = null;
    private boolean mIsAdmobSupport = true; // 广告是否支持标志

    private MaxAdView mAdView = null;
    /**
     * The requested visibility. It starts true, so a banner that loads before any
     * setBannerAdVisible call is shown.
     */
    private boolean mIsBannerVisible = true; // 广告当前是否可见
    private AdLoadStatus mBannerAdLoadStatus = AdLoadStatus.als_Unload; // 广告当前状态

    private final BannerAdListener mBannerAdListener = new BannerAdListener();
    private final BannerAdRevenueListener mBannerAdRevenueListener = new BannerAdRevenueListener(); // 广告收益

    /**
     * Counts failures since the last success. It resets on a successful load or when the limit is
     * reached.
     */
    private int mBannerTotalFailTimes = 0;
    /**
     * Set by the UI-thread task in initBannerLib, and 0 until that task has run.
     */
    private int mBannerHeightPixels = 0;



    /**
     * Marks the status Loading before calling loadAd, so loadBannerAd and the loading checks of
     * the other ad types see a request in progress at once. An exception from loadAd is only
     * printed, and the status stays Loading.
     */
    private void requestBanner() {
        if (mActivity == null) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FunctionLibrary.PrintAdmobLog("Banner Ad Start to load");
                    mBannerAdLoadStatus = AdLoadStatus.als_Loading;
                    mAdView.loadAd();
                } catch (Exception e) {e.printStackTrace();}
            }
        });
    }

    /**
     * Returns pixels, not dp.
     */
    public float getAdHeight() { return mBannerHeightPixels; }

    /**
     * Must be called before loadBannerAd or setBannerAdVisible, because both post work that uses
     * mActivity and mAdView. The device-support flag is read here, on the calling thread.
     */
    public void initBannerLib(Cocos2dxActivity activity, FrameLayout frameLayout) {
        mActivity = activity;
        mFrameLayout = frameLayout;
        mIsAdmobSupport = AdManager.isSupportAdDevice();

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Destroys any earlier SDK view, so a second call rebuilds the banner.
                if (null != mAdView) {
                    mAdView.destroy();
                }

                DisplayMetrics outMetrics = new DisplayMetrics();
                mActivity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

                mAdView = new MaxAdView(mBannerAdId, mActivity);

                mAdView.setListener(mBannerAdListener);
                mAdView.setRevenueListener(mBannerAdRevenueListener);

                // Banner height: 90dp on tablets, 50dp on phones
                if (FunctionLibrary.isPad(mActivity)) {
                    // applyDimension scales by screen density: 50dp at density 3.0 gives 150 px.
                    // The int cast drops any fraction.
                    mBannerHeightPixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, mActivity.getApplication().getResources().getDisplayMetrics());
                } else {
                    mBannerHeightPixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, mActivity.getApplication().getResources().getDisplayMetrics());
                }
                // The width wraps the content and the height is fixed to the computed pixel value,
                // with bottom-center gravity in the frame.
                FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, mBannerHeightPixels);
                adLayout.gravity = Gravity.BOTTOM | Gravity.CENTER;
                mAdView.setLayoutParams(adLayout);

                mFrameLayout.addView(mAdView);
            }
        });
    }

    public boolean isBannerAdVisible() {
        return mIsBannerVisible;
    }

    public boolean isBannerLoaded() {
        return mBannerAdLoadStatus == AdLoadStatus.als_Loaded;
    }

    public boolean isBannerLoading() {
        return mBannerAdLoadStatus == AdLoadStatus.als_Loading;
    }

    public void loadBannerAd() {
        // If the library is not initialized or the banner is already loaded, this returns at once
        // after advancing AdManager's queue, so the queue does not wait on the banner.
        if (mActivity == null || isBannerLoaded()) {
            AdManager.loadNextAd();
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On an unsupported device or with no network, this returns without queuing and
                // without calling loadNextAd.
                if (!mIsAdmobSupport || !FunctionLibrary.isConnectNetwork()) {
                    return;
                }

                // 如果其他类型广告正在加载，则把自己请求入队,直接返回
                if (AdManager.isRewardAdLoading() || AdManager.isFullAdLoading() || AdManager.isOpenAdLoading()) {
                    // AdManager holds this key and submits the banner request again later.
                    AdManager.addRequestAd("BannerAd");
                    return;
                }

                if (mBannerAdLoadStatus != AdLoadStatus.als_Unload) { // 广告正在加载或者 已经加载成功
                    FunctionLibrary.PrintAdmobLog(String.format("Banner Ad was loading or loaded: %s", mBannerAdLoadStatus.toString()));
                    // Only a loaded banner advances the queue here. A banner that is still loading
                    // advances it from its load callback.
                    if (isBannerLoaded()) {
                        AdManager.loadNextAd();
                    }
                    return;
                }
                requestBanner();
            }
        });
    }

    /**
     * Runs on the UI thread without a null check on mActivity, so initBannerLib must have been
     * called. The flag is stored even when nothing is loaded, and onAdLoaded applies it later.
     */
    public void setBannerAdVisible(final boolean visible) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIsBannerVisible = visible; // 先置标志位，等到加载成功再刷新可见度

                if (!mIsAdmobSupport || mAdView == null || !isBannerLoaded()) {
                    return;
                }

                // 设置可见度
                mAdView.setVisibility(mIsBannerVisible ? View.VISIBLE:View.GONE);

                if (mIsBannerVisible) {
                    // AdManager notifications are posted to the GL thread, where the game engine
                    // runs.
                    mActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            AdManager.onBannerAdShown();
                        }
                    });
                }
            }
        });
    }


    /**
     * Sends each paid impression's revenue to Firebase under "banner". Revenue of zero or less
     * also logs a separate marker event.
     */
    class BannerAdRevenueListener implements MaxAdRevenueListener {

        @Override
        public void onAdRevenuePaid(@NonNull MaxAd ad) {

            double revenue = ad.getRevenue();
            FunctionLibrary.PrintAdmobLog(String.format(Locale.getDefault(), "Banner onPaidEvent: %f USD", revenue));
            FirebaseManager.logAdRevenue(revenue, "banner");
            if (revenue <= 0.0) {
                FirebaseManager.logNullParamEvent("adb_paid_0");
            }
        }
    }


    class BannerAdListener implements MaxAdViewAdListener {

        @Override
        public void onAdLoaded(@NonNull MaxAd ad) {
            FunctionLibrary.PrintAdmobLog("Banner Ad load Success");

            // On success the failure count resets, the queue advances, and the stored visibility
            // is applied through setBannerAdVisible.
            mBannerTotalFailTimes = 0;
            mBannerAdLoadStatus = AdLoadStatus.als_Loaded;

            AdManager.loadNextAd();
            setBannerAdVisible(mIsBannerVisible);

            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // The flag is read when the GL task runs, so a hide requested in the meantime
                    // suppresses the loaded notification.
                    if (mIsBannerVisible) {
                        AdManager.onBannerAdLoaded();
                    }
                }
            });
        }

        @Override
        public void onAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {
            FunctionLibrary.PrintLogE("Banner Ad load listener: Banner Ad load failed: " + maxError.getMessage());
            mBannerTotalFailTimes += 1;
            FunctionLibrary.PrintAdmobLog(String.format(Locale.getDefault(), "Banner Ad load failed total times: %d", mBannerTotalFailTimes));

            // The status is reset to Unload before the retry is queued, so the queued loadBannerAd
            // passes its status check and issues a new request.
            mBannerAdLoadStatus = AdLoadStatus.als_Unload;
            if (mBannerTotalFailTimes < MAX_BANNER_TOTAL_FAIL_TIMES) {
                AdManager.addRequestAd("BannerAd");
            } else {
                FunctionLibrary.PrintAdmobLog("Banner Ad load failed too many times. Stop to continue load Banner Ad");
                mBannerTotalFailTimes = 0;
                AdManager.loadNextAd();
            }
        }

        @Override
        public void onAdClicked(@NonNull MaxAd ad) {
            FunctionLibrary.PrintAdmobLog("Banner Ad Click");

            // A click resets the status to Unload. The next loadBannerAd then requests a new
            // banner, and isBannerLoaded reads false until it loads.
            mBannerAdLoadStatus = AdLoadStatus.als_Unload;
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    AdManager.onBannerAdClicked();
                }
            });
        }


        /**
         * Display, hide, expand, collapse and display-failure events change no state. Only load,
         * failure and click update the banner's status.
         */
        @Override
        public void onAdDisplayed(@NonNull MaxAd ad) {

        }

        @Override
        public void onAdHidden(@NonNull MaxAd ad) {

        }

        @Override
        public void onAdExpanded(@NonNull MaxAd ad) {

        }

        @Override
        public void onAdCollapsed(@NonNull MaxAd ad) {

        }

        @Override
        public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {

        }


    }
}
