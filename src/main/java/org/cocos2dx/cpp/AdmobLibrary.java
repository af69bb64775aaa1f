/*
 * Shows a Google Mobile Ads banner and interstitial (full-screen) ads inside a Cocos2d-x
 * activity's FrameLayout, and reports ad events back to the game through FunctionLibrary on the GL
 * thread. startLoadAds runs once and builds the banner view on the UI thread. Position and
 * visibility setters store their values even before the view exists, so that requestBanner and
 * onAdLoaded can apply them later. Interstitials follow a fixed cycle: doRequestFullAd, then
 * impRequestFullAd, then AdmobListener callbacks, then doShowFullAd, and closing the ad requests
 * the next one. A failed load retries the same unit, then falls back once to a secondary unit id.
 */
package org.cocos2dx.cpp;

import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2dx.cpp.utils.Tools;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobLibrary {

    /**
     * A false result from canProceed stops both doRequestFullAd and doShowFullAd before they touch
     * any ad state.
     */
    interface FullCheckListener {
        boolean canProceed();
    }

    /**
     * A false result from canProceed makes startLoadAds return, so the banner is never created on
     * that call.
     */
    interface BannerCheckListener {
        boolean canProceed();
    }

    /**
     * This flag is static, so it is shared by every AdmobLibrary instance; while it is set,
     * doRequestFullAd returns without loading.
     */
    private static boolean m_isFullAdRequesting = false;

    /**
     * Neither retry limit has an initializer, so both are 0 until assigned; with 0, a failed
     * interstitial load moves straight to the secondary unit without a retry.
     */
    public static int MAX_LOAD_BANNER_TRY_TIMES;
    public static int MAX_LOAD_FULL_TRY_TIMES;
    /**
     * Once m_FullTotalFailTimes reaches this value (20), doRequestFullAd refuses all further
     * requests until an interstitial loads.
     */
    public static int MAX_FULL_TOTAL_FAIL_TIMES = 20;

    private FrameLayout.LayoutParams m_layoutInfo;

    private boolean mIsAdmobSupport = true;

    private FrameLayout m_frameTarget = null;

    private boolean isBannerStartLoaded = false;
    private int m_FullTotalFailTimes = 0;

    public AdmobLibrary(Cocos2dxActivity context, FrameLayout frame,
            String bannerUnitId, String fullUnitId) {
        mContext = context;
        m_frameTarget = frame;
        m_googleBannerId = bannerUnitId;
        m_googleFullAdId = fullUnitId;
        // When Tools reports an excluded device, startLoadAds and doRequestFullAd both return at
        // once.
        mIsAdmobSupport = !Tools.isExcludeDevice();
    }

    /**
     * Both ad kinds get the same default request built here.
     */
    private static AdRequest getAdRequest(boolean isInterstitial) {
        return new AdRequest.Builder().build();
    }

    /**
     * Returns true only on API level 19 (KITKAT).
     */
    private static boolean isExcludeBannerAdsDevice() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            return true;
        }
        return false;
    }

    private AdmobListener mFullListener = new AdmobListener(AdType.Full);
    private AdmobListener mBannerListener = new AdmobListener(AdType.Banner);
    private Cocos2dxActivity mContext;

    private AdView m_adView = null;
    private String m_googleBannerId = null;
    private String mSecondaryBannerId = null;
    private boolean m_isSecondaryBannerUsed = false;
    private boolean m_isBannerAtTop = false;
    private boolean m_isBannerLoaded = false;
    private boolean m_bannerVisible = false;
    private int m_HorizontalPos = Gravity.CENTER_HORIZONTAL;
    private int m_BannerLoadTimes = 0;
    private BannerCheckListener mBannerCheckListener = null;

    private AdSize m_BannerAdSize = AdSize.SMART_BANNER;

    private InterstitialAd m_FirstFullAdUnit = null;
    private InterstitialAd m_SecondaryFullAdUnit = null;
    private String m_googleFullAdId = null;
    private String mSecondaryFullId = null;

    private boolean m_isSecondaryFullUsed = false;
    private boolean m_isFullAdFinished = false;
    private int m_FullLoadTimes = 0;

    private FullCheckListener mFullCheckListener = null;

    /**
     * Converts the screen width from pixels to dp before asking for an anchored adaptive size. For
     * example, 1080 px at density 2.75 gives 392 dp. The result is stored in m_BannerAdSize, which
     * getBannerWidth reads.
     */
    private AdSize getBannerAdSize() {
        Display display = mContext.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int screenWidth = (int)(displayMetrics.widthPixels / displayMetrics.density);

        m_BannerAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, screenWidth);

        Tools.print(String.format("ad getBannerAdSize: width:%d, height:%d ",
                m_BannerAdSize.getWidth(), m_BannerAdSize.getHeight()));
        return m_BannerAdSize;
    }

    /**
     * The unit object for the id picked by m_isSecondaryFullUsed is reused, and the shared
     * listener is attached again because onAdFailedToLoad clears it on failure.
     */
    private void impRequestFullAd() {
        // The load is posted to the UI thread, so the ad objects are created and loaded there
        // whatever thread called this.
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // 判断是否使用备选单位id
                    if (!m_isSecondaryFullUsed) {
                        if (m_FirstFullAdUnit == null) {
                            m_FirstFullAdUnit = new InterstitialAd(mContext);
                            m_FirstFullAdUnit.setAdUnitId(m_googleFullAdId);
                        }
                        m_FirstFullAdUnit.setAdListener(mFullListener);
                        m_FirstFullAdUnit.loadAd(getAdRequest(true));
                    } else {
                        if (m_SecondaryFullAdUnit == null) {
                            m_SecondaryFullAdUnit = new InterstitialAd(mContext);
                            m_SecondaryFullAdUnit.setAdUnitId(mSecondaryFullId);
                        }
                        m_SecondaryFullAdUnit.setAdListener(mFullListener);
                        m_SecondaryFullAdUnit.loadAd(getAdRequest(true));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * When needRefresh is true, any existing view is detached from its listener, removed and
     * destroyed before a new one is built. This keeps a single banner in the frame and stops stale
     * callbacks. When it is false, only a new request is issued on the current view.
     */
    private void requestBanner(boolean needRefresh) {
        try {
            if (needRefresh) {
                if (m_adView != null) {
                    m_adView.setAdListener(null);
                    m_frameTarget.removeView(m_adView);
                    m_adView.destroy();
                    m_adView = null;
                }

                m_adView = new AdView(mContext);

                // m_isSecondaryBannerUsed is set by onAdFailedToLoad, so a rebuild after a failure
                // targets the secondary id.
                m_adView.setAdUnitId(m_isSecondaryBannerUsed ? mSecondaryBannerId
                        : m_googleBannerId);
                m_adView.setAdSize(AdSize.SMART_BANNER);

                // The new view takes the place that the game set for the banner.
                int height = (int)getBannerViewHeight();
                m_layoutInfo = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, height);
                // Combines the horizontal setting with a vertical edge. For example, Gravity.RIGHT
                // with m_isBannerAtTop true gives RIGHT|TOP.
                m_layoutInfo.gravity = m_HorizontalPos | (m_isBannerAtTop ? Gravity.TOP : Gravity.BOTTOM);
                m_adView.setLayoutParams(m_layoutInfo);

                m_adView.setAdListener(mBannerListener);
                m_frameTarget.addView(m_adView);

                // Reapplies the visibility the game last asked for, which may have been stored
                // before this view existed.
                setBannerVisible(m_bannerVisible);
            }
            m_adView.loadAd(getAdRequest(false));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public float getBannerHeight() {
        return getBannerViewHeight();
    }

    protected float getBannerViewHeight() {
        // The height is 50 dp plus one pixel. For example, density 2.0 gives 2.0 * 50 + 1 = 101
        // px, which requestBanner uses as the layout height.
        float heightPx = mContext.getApplicationContext().getResources().getDisplayMetrics().density * 50 + 1;

        Log.d("QQQ", "getBannerViewHeight " + heightPx);

        return heightPx;
    }

    /**
     * Returns 0 until a banner view exists; otherwise it converts the stored m_BannerAdSize to
     * pixels.
     */
    public float getBannerWidth() {
        if (mContext != null && m_adView != null)
            return m_BannerAdSize.getWidthInPixels(mContext);
        else
            return 0;
    }

    public boolean isBannerLoaded() {
        return m_isBannerLoaded;
    }

    public boolean isFullAdLoaded() {
        return m_isFullAdFinished;
    }

    /**
     * The early return covers the case where startLoadAds never ran, so there is no banner to tear
     * down.
     */
    public void onDestroy() {
        // 优先考虑有可能没有初始化
        if (!isBannerStartLoaded)
            return;
        if (m_adView != null) {
            m_adView.setAdListener(null);
            m_frameTarget.removeView(m_adView);
            m_adView.destroy();
            m_adView = null;
        }
    }

    public void onPause() {
        if (m_adView != null)
            m_adView.pause();
    }

    public void onResume() {
        if (m_adView != null)
            m_adView.resume();
    }

    public void setBannerCheckListener(BannerCheckListener listener) {
        mBannerCheckListener = listener;
    }

    /**
     * The value is stored before the null-view check, so a view built later by requestBanner still
     * picks up the chosen edge.
     */
    public void setBannerIsTop(final boolean isTop) {
        // 优先考虑banner及插屏都无初始化
        if (!isBannerStartLoaded)
            return;

        m_isBannerAtTop = isTop;

        if (m_adView == null)
            return;

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_layoutInfo.gravity = m_HorizontalPos
                        | (m_isBannerAtTop ? Gravity.TOP : Gravity.BOTTOM);
                updateLayout(m_layoutInfo);
            }
        });
    }

    /**
     * Visibility is recorded before any early return, so requestBanner and onAdLoaded can apply it
     * once the view exists.
     */
    public void setBannerVisible(boolean visible) {
        m_bannerVisible = visible;

        // 优先考虑banner及插屏都无初始化
        if (!isBannerStartLoaded)
            return;

        if (m_adView == null)
            return;

        Tools.print("ad setBannerVisible: " + m_bannerVisible);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_adView != null) {
                    m_adView.setVisibility(m_bannerVisible ? View.VISIBLE : View.GONE);

                    // The game is told the banner is shown only when it is both visible and has
                    // loaded at least once; hiding it sends nothing.
                    if (m_bannerVisible && m_isBannerLoaded) {
                        mContext.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                FunctionLibrary.onBannerShow();
                            }
                        });
                    }
                }
            }
        });
    }

    public void setFullCheckListener(FullCheckListener listener) {
        mFullCheckListener = listener;
    }

    /**
     * Maps 0 to LEFT, 1 to CENTER, 2 to RIGHT and 3 to FILL_HORIZONTAL. Any other value keeps the
     * previous setting, and the vertical edge is then recombined with it.
     */
    public void setHorizontalAlignment(final int alignment) {
        // 0:left, 1:center, 2:right, 3:fill
        if (!isBannerStartLoaded)
            return;

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (alignment != 0) {
                    switch (alignment) {
                        case 1:
                            m_HorizontalPos = Gravity.CENTER;
                            break;
                        case 2:
                            m_HorizontalPos = Gravity.RIGHT;
                            break;
                        case 3:
                            m_HorizontalPos = Gravity.FILL_HORIZONTAL;
                            break;
                    }
                } else {
                    m_HorizontalPos = Gravity.LEFT;
                    updateLayout(m_layoutInfo);
                }

                // banner view may not have been created yet
                if (m_layoutInfo == null)
                    return;

                m_layoutInfo.gravity = m_HorizontalPos
                        | (m_isBannerAtTop ? Gravity.TOP : Gravity.BOTTOM);

                updateLayout(m_layoutInfo);
            }
        });
    }

    /**
     * These ids are used only after the primary unit fails, once per banner and once per
     * interstitial request cycle.
     */
    public void setSecondaryUnitIds(String bannerId, String fullId) {
        mSecondaryBannerId = bannerId;
        mSecondaryFullId = fullId;
    }

    /**
     * The gates run in order: device support, the banner check listener, then the once-only flag.
     * The flag is set before the UI task is posted, so a second call returns even if the first
     * post has not run yet. Interstitials are not started here; they need doRequestFullAd.
     */
    public void startLoadAds() {
        Tools.print("ad startLoadAds: " + mIsAdmobSupport);

        if (!mIsAdmobSupport)
            return;

        if (mBannerCheckListener != null && !mBannerCheckListener.canProceed()) {
            return;
        }

        if (isBannerStartLoaded)
            return;

        isBannerStartLoaded = true;

        Tools.print("ad startLoadAds start");

        // Only can be loaded once
        if (m_googleBannerId != null && !m_googleBannerId.isEmpty()) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestBanner(true);
                }
            });
        }

    }

    private void updateLayout(FrameLayout.LayoutParams lParams) {
        if (m_adView != null) {
            m_adView.setLayoutParams(lParams);
        }
    }

    // Full requests
    public void doRequestFullAd() {
        Tools.print("ad doRequestFullAd: " + mIsAdmobSupport);

        if (!mIsAdmobSupport)
            return;
        if (mFullCheckListener != null && !mFullCheckListener.canProceed())
            return;
        if (m_FullTotalFailTimes >= MAX_FULL_TOTAL_FAIL_TIMES) {
            Tools.print("ad Match the full ads total fail times!");
            return;
        }
        if (m_isFullAdFinished)
            return;

        // avoid repeat loading
        if (m_isFullAdRequesting)
            return;

        // Every new request cycle starts from the primary unit.
        m_isSecondaryFullUsed = false;
        m_isFullAdRequesting = true;

        Tools.print("ad doRequestFullAd start");
        
        impRequestFullAd();
    }

    /**
     * Checks m_isFullAdFinished again inside the UI task, because it may change between this check
     * and the task running. The unit shown is the one selected by m_isSecondaryFullUsed, and only
     * if it reports isLoaded.
     */
    public void doShowFullAd() {
        if (mFullCheckListener != null && !mFullCheckListener.canProceed())
            return;

        if (!m_isFullAdFinished)
            return;

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_isFullAdFinished) {
                    if (!m_isSecondaryFullUsed && m_FirstFullAdUnit != null
                            && m_FirstFullAdUnit.isLoaded()) {
                        m_FirstFullAdUnit.show();
                    } else if (m_isSecondaryFullUsed && m_SecondaryFullAdUnit != null
                            && m_SecondaryFullAdUnit.isLoaded()) {
                        m_SecondaryFullAdUnit.show();
                    }
                }

                // Both flags are cleared even when neither unit was loaded, so the next
                // doRequestFullAd asks for a fresh ad.
                m_isFullAdFinished = false;
                m_isSecondaryFullUsed = false;
            }
        });
    }

    enum AdType {
        Banner, Full
    }

    /**
     * One instance exists per ad kind.
     */
    class AdmobListener extends AdListener {

        /**
         * Decides which branch each callback takes; the banner and interstitial listeners share
         * this class but not their state.
         */
        AdType adType = AdType.Banner;

        AdmobListener(AdType type) {
            adType = type;
        }

        @Override
        public void onAdFailedToLoad(int errCode) {
            // After the banner has loaded once, later refresh failures are ignored, so the view
            // already showing is kept.
            if (adType == AdType.Banner && m_isBannerLoaded)
                return;

            // The requesting flag is cleared on each failure of the last unit in line: the
            // secondary unit, or the primary when no secondary id exists. While the primary fails
            // and a secondary is available, the flag stays set, so doRequestFullAd cannot start a
            // parallel cycle during retries and the switch.
            if (adType == AdType.Full) {
                m_isFullAdFinished = false;
                if (mSecondaryFullId != null && !mSecondaryFullId.isEmpty()) {
                    if (m_isSecondaryFullUsed) {
                        m_isFullAdRequesting = false;
                        m_SecondaryFullAdUnit.setAdListener(null);
                    } else {
                        m_FirstFullAdUnit.setAdListener(null);
                    }
                } else {
                    m_isFullAdRequesting = false;
                    m_FirstFullAdUnit.setAdListener(null);
                }
            }

            // Codes outside 0 to 3 keep this default text in the log.
            String errString = "??????";
            switch (errCode) {
                case 0:
                    errString = "Internal error";
                    break;
                case 1:
                    errString = "Invalid request";
                    break;
                case 2:
                    errString = "Network Error";
                    break;
                case 3:
                    errString = "No fill";
                    break;
                default:
                    break;
            }

            if (adType == AdType.Banner) {
                Log.e("QQQ", String.format("ad banner onAdFailedToLoad for unit id: %s ,!reason: %s",
                        m_adView.getAdUnitId(), errString));

                // 判断备选banner id
                if (!m_isSecondaryBannerUsed && mSecondaryBannerId != null
                        && !mSecondaryBannerId.isEmpty()) {
                    m_isSecondaryBannerUsed = true;
                    Tools.print("ad change to secondary banner unit ...");
                    requestBanner(true);
                }
            } else if (adType == AdType.Full) {
                Log.e("QQQ", "ad full onAdFailedToLoad->reason: " + errString);

                // Retries the same unit until the counter reaches the limit. For example, with a
                // limit of 2, the first two failures retry, and the third falls through to the
                // switch below. The counter is reset only when switching to the secondary unit.
                if (m_FullLoadTimes < MAX_LOAD_FULL_TRY_TIMES) {
                    m_FullLoadTimes++;
                    Tools.print("ad try to load full " + m_FullLoadTimes + " time...");

                    impRequestFullAd();

                    return;
                }

                // load full fail to many times
                if (m_isSecondaryFullUsed)
                    m_FullTotalFailTimes++;

                // 判断备选full id
                if (!m_isSecondaryFullUsed && mSecondaryFullId != null && !mSecondaryFullId.isEmpty()) {
                    m_isSecondaryFullUsed = true;
                    m_FullLoadTimes = 0;
                    Tools.print("ad change to secondary full unit ...");
                    impRequestFullAd();
                }
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();

            switch (adType) {
                case Banner:
                    // Only the first successful banner load triggers the layout and visibility
                    // pass; later refreshes of the same view skip it.
                    if (!m_isBannerLoaded) {
                        m_isBannerLoaded = true;
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Tools.print("MyAdListener banner ad is loaded");

                                m_frameTarget.requestLayout();

                                m_layoutInfo.gravity = m_HorizontalPos
                                        | (m_isBannerAtTop ? Gravity.TOP : Gravity.BOTTOM);

                                m_adView.setLayoutParams(m_layoutInfo);

                                setBannerVisible(m_bannerVisible);
                            }
                        });
                    }
                    break;
                case Full:
                    Tools.print("ad full onAdLoaded");
                    // A successful load resets the total-failure count, so doRequestFullAd works
                    // again even after the cap was reached.
                    m_FullTotalFailTimes = 0;
                    m_isFullAdRequesting = false;
                    m_isFullAdFinished = true;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();

            // The game is notified on the GL thread, then the next interstitial is requested at
            // once, so one is ready for the next show.
            if (adType == AdType.Full) {
                mContext.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        FunctionLibrary.onInterstitialClosed();
                    }
                });

                doRequestFullAd();
            } else if (adType == AdType.Banner) {
                // A closed banner is torn down and a fresh view is built on the UI thread, through
                // the same path as the first load.
                onDestroy();

                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requestBanner(true);
                    }
                });
            }
        }
    }
}
