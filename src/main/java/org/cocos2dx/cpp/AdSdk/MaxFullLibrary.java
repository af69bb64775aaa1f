/*
 * Manages one interstitial ad. initFullLib creates the SDK object on the UI thread. loadFullAd
 * requests an ad while taking part in AdManager's queue of one load at a time. showFullAd displays
 * the ad only when the status is Loaded and the SDK also reports it ready. The status moves from
 * Unload to Loading to Loaded, and returns to Unload on a load failure, on display, on a display
 * failure and on hide. A close or a failed display sends onFullAdClosed to the game on the GL
 * thread, and a close also queues a new load.
 */
package org.cocos2dx.cpp.AdSdk;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.Locale;

import org.cocos2dx.cpp.Tools.FirebaseManager;
import org.cocos2dx.cpp.Tools.FunctionLibrary;
import org.cocos2dx.lib.Cocos2dxActivity;

public class MaxFullLibrary {


    /**
     * The limit on consecutive load failures. With 3, the first two failures queue a retry, and
     * the third resets the count and yields to the next queued ad.
     */
    public static int MAX_FULL_REQUEST_FAIL_TIMES = 3;

    /**
     * Read once from AdManager when the class is loaded.
     */
    private static final String mFullAdId = AdManager.FullAdId();
    private Cocos2dxActivity mActivity = null;
    private boolean mIsAdmobSupport = true; // 广告是否支持标志
    private MaxInterstitialAd mInterstitialAd = null;

    private AdLoadStatus mFullAdLoadStatus = AdLoadStatus.als_Unload; // 广告当前状态
    private final FullAdListener mInterstitialAdListener = new FullAdListener();
    private final FullAdRevenueListener mInterstitialAdRevenueListener = new FullAdRevenueListener(); // 广告收益

    private int mFullTotalFailTimes = 0;

    /**
     * Has no null guards, so initFullLib must have run. The status is set to Loading before loadAd
     * so that concurrent checks see the request. An exception is only printed and leaves the
     * status Loading.
     */
    private void requestFullAd() {
        mActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
            try {
                FunctionLibrary.PrintAdmobLog("Full Ad Start to load");
                mFullAdLoadStatus = AdLoadStatus.als_Loading;
                mInterstitialAd.loadAd();
            } catch (Exception e) {e.printStackTrace();}
            }
        });
    }

    public void initFullLib(Cocos2dxActivity activity) {

        mActivity = activity;
        mIsAdmobSupport = AdManager.isSupportAdDevice();

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Destroys any previous SDK object, so calling this again rebuilds the
                // interstitial.
                if (null != mInterstitialAd) {
                    mInterstitialAd.destroy();
                }

                mInterstitialAd = new MaxInterstitialAd(mFullAdId, mActivity);

                mInterstitialAd.setListener(mInterstitialAdListener);
                mInterstitialAd.setRevenueListener(mInterstitialAdRevenueListener);
            }
        });
    }

    /**
     * Requires both the library's own status and the SDK's readiness. A status of Loaded whose ad
     * the SDK no longer reports ready reads as not loaded.
     */
    public boolean isFullAdLoaded() {
        return (mFullAdLoadStatus == AdLoadStatus.als_Loaded) && mInterstitialAd.isReady();
    }


    public boolean isFullAdLoading() {
        return mFullAdLoadStatus == AdLoadStatus.als_Loading;
    }


    /**
     * All checks run on the UI thread. On an unsupported device or with no network, this returns
     * without queuing or advancing AdManager's queue.
     */
    public void loadFullAd() {
        mActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                if (!mIsAdmobSupport || !FunctionLibrary.isConnectNetwork()) {
                    return;
                }

                // 如果其他类型广告正在加载，则把自己请求入队,直接返回
                if (AdManager.isRewardAdLoading() || AdManager.isBannerAdLoading() || AdManager.isOpenAdLoading()) {
                    AdManager.addRequestAd("FullAd");
                    return;
                }

                // SDK readiness alone also blocks a new request, even when the status is Unload.
                // Only a fully loaded ad advances the queue here; a load in progress advances it
                // from its callback.
                if (mInterstitialAd.isReady() || mFullAdLoadStatus != AdLoadStatus.als_Unload) { // 广告正在加载或者 已经加载成功
                    FunctionLibrary.PrintAdmobLog(String.format("Full Ad was loading or loaded: %s", mFullAdLoadStatus.toString()));
                    if (isFullAdLoaded()) {
                        AdManager.loadNextAd();
                    }
                    return;
                }

                requestFullAd();
            }
        });
    }

    /**
     * If the ad cannot be shown, this returns with only a log line and does not send the game a
     * closed notification.
     */
    public void showFullAd() {
        mActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                if (!mIsAdmobSupport || !mInterstitialAd.isReady()) {
                    FunctionLibrary.PrintAdmobLog("showFullAd: Full Ad is not ready!");
                    return;
                }
                // Covers the case where the SDK is ready but the status is not Loaded, such as
                // after onAdDisplayed reset it.
                if (!isFullAdLoaded()) { return; }

                try { mInterstitialAd.showAd(); } catch (Exception e) {e.printStackTrace(); }
            }
        });
    }


    /**
     * Sends each paid impression's revenue to Firebase under "interstitial". Revenue of zero or
     * less also logs a separate marker event.
     */
    class FullAdRevenueListener implements MaxAdRevenueListener {

        @Override
        public void onAdRevenuePaid(@NonNull MaxAd ad) {

            double revenue = ad.getRevenue();
            FunctionLibrary.PrintAdmobLog(String.format(Locale.getDefault(), "interstitial onPaidEvent: %f USD", revenue));
            FirebaseManager.logAdRevenue(revenue, "interstitial");
            if (revenue <= 0.0) {
                FirebaseManager.logNullParamEvent("adf_paid_0");
            }
        }
    }

    class FullAdListener implements MaxAdListener {

        @Override
        public void onAdLoaded(@NonNull MaxAd ad) {
            FunctionLibrary.PrintAdmobLog("Full Ad load Success");
            // On success the failure count resets, the status becomes Loaded and AdManager moves
            // to the next queued ad.
            mFullTotalFailTimes = 0;
            mFullAdLoadStatus = AdLoadStatus.als_Loaded;
            AdManager.loadNextAd();
        }
        @Override
        public void onAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {
            FunctionLibrary.PrintLogE("Full load listener:  FullAd load failed: " + maxError.getMessage());
            mFullTotalFailTimes += 1;
            FunctionLibrary.PrintAdmobLog(String.format(Locale.getDefault(), "Full Ad load failed total times: %d", mFullTotalFailTimes));

            // The status is reset to Unload before the retry is queued, so the queued loadFullAd
            // passes its status check.
            mFullAdLoadStatus = AdLoadStatus.als_Unload;
            if (mFullTotalFailTimes < MAX_FULL_REQUEST_FAIL_TIMES) {
                AdManager.addRequestAd("FullAd");
            } else {
                FunctionLibrary.PrintAdmobLog("Full Ad load failed too many times. Stop to continue load Full Ad");
                mFullTotalFailTimes = 0;
                AdManager.loadNextAd();
            }
        }
        @Override
        public void onAdClicked(@NonNull MaxAd ad) {

        }
        /**
         * Called when the ad is hidden: notifies the game that the ad closed and queues a new load.
         */
        @Override
        public void onAdHidden(@NonNull MaxAd ad) {
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    AdManager.onFullAdClosed();
                }
            });
            // After a close, a new load is queued so that the next interstitial is fetched ahead
            // of use.
            mFullAdLoadStatus = AdLoadStatus.als_Unload;
            AdManager.addRequestAd("FullAd");
        }

        /**
         * Called when the ad failed to display for some reason.
         */
        @Override
        public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {
            FunctionLibrary.PrintLogE("Full Ad failed to show: " + error.getMessage());

            // A failed display sends the game the same closed notification as a normal close, but
            // it does not queue a reload.
            mFullAdLoadStatus = AdLoadStatus.als_Unload;

            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    AdManager.onFullAdClosed();
                }
            });
        }

        @Override
        public void onAdDisplayed(@NonNull MaxAd ad) {
            // Marked Unload as soon as the ad is shown, so isFullAdLoaded is false from then on
            // and showFullAd will not show the same ad twice.
            mFullAdLoadStatus = AdLoadStatus.als_Unload;
            FirebaseManager.logNullParamEvent("e_adf_show_success");
        }

    }



}
