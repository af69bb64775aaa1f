/*
 * Drives a single ad object through load, show and close, and reports outcomes to a
 * RewardedListener. init stores the result of o.a and attaches mAdmobListener on the UI thread,
 * unless Tools.isExcludeDevice turns support off. requestAds, showReardedAd and the lifecycle
 * forwards also do their work on the UI thread. Boolean flags carry state between these calls and
 * the listener callbacks.
 */
package org.cocos2dx.cpp.reward;

import android.util.Log;

import com.google.android.gms.ads.c0.b_2;
import com.google.android.gms.ads.c0.c_2;
import com.google.android.gms.ads.c0.d_2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.o;

import org.cocos2dx.cpp.utils.Tools;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobRewardedLibrary implements IRewardedVideo {
	public static String Tag = "QQQ reward_ads_admob";
	public static String Tag2 = "QQQ reward_ads_admob2";

	private Cocos2dxActivity mActivity;
	private String mAdmobUnitId;
	/**
	 * This is true until init runs; once false, requestAds and showReardedAd return early.
	 */
	private boolean mIsAdmobSupport = true;
	private RewardedListener mRewardListener = null;
	private c_2 mAdmobVideoAd = null;
	/**
	 * Loading blocks duplicate requests, loaded answers isRewardedAdLoaded, and watched records
	 * whether e1 ran during the current showing.
	 */
	boolean mIsRewardedVideoLoading = false;
	boolean mIsRewardedVideoLoaded = false;
	boolean mIsRewardedVideoWatched = false;
	boolean mIsRewardedVideoWatching = false;

	boolean mIsSecondAdmob = false;

	public void init(Cocos2dxActivity activity, String admobUnitId){
		mActivity = activity;
		mAdmobUnitId = admobUnitId;
		mIsAdmobSupport = !Tools.isExcludeDevice();

		// Unsupported devices never get an ad object, so every null-checked call afterwards does
		// nothing.
		if(!mIsAdmobSupport)
			return;

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAdmobVideoAd = o.a(mActivity);
				mAdmobVideoAd.d(mAdmobListener);
			}
		});
	}

	@Override
	public boolean isRewardedAdLoaded() {
		// Reflects the callback flag rather than the ad object, so it turns false as soon as a
		// show starts.
		return mIsRewardedVideoLoaded;
	}

	public void loadAdmobRewardedAd() {
		// Skips when a load is running, when init's UI-thread task has not yet set the ad object,
		// or when its isLoaded already reports true.
		if (mIsRewardedVideoLoading || mAdmobVideoAd == null || mAdmobVideoAd.isLoaded()) {
			return;
		}
		try {
			// The flag is set before the request so a repeated call returns early; only the
			// listener's d1 or K0 clears it.
			mIsRewardedVideoLoading = true;
			mAdmobVideoAd.a(mAdmobUnitId, new AdRequest.Builder().build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityDestroy() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mAdmobVideoAd != null)
					mAdmobVideoAd.c(mActivity);
			}
		});
	}

	@Override
	public void onActivityPause() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mAdmobVideoAd != null)
					mAdmobVideoAd.e(mActivity);
			}
		});
	}

	@Override
	public void onActivityResume() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mAdmobVideoAd != null)
					mAdmobVideoAd.b(mActivity);
			}
		});
	}

	@Override
	public void requestAds() {
		Tools.print("reward ad requestAds: " + mIsAdmobSupport);
		if(!mIsAdmobSupport)
			return;

		// This check runs off the UI thread, so loadAdmobRewardedAd checks again after the hop.
		if (!mIsRewardedVideoLoaded && !mIsRewardedVideoLoading) {
			Tools.print("reward ad requestAds start");
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					loadAdmobRewardedAd();
				}
			});
		}
	}

	public void setIsSecondAdmob(boolean enable) {
		mIsSecondAdmob = enable;
	}

	@Override
	public void setRewardedListener(RewardedListener listener) {
		mRewardListener = listener;
	}

	@Override
	public void showReardedAd() {
		if (!mIsAdmobSupport)
			return;

		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Returns without notifying the listener when there is no ad object or it is not
				// loaded.
				if (mAdmobVideoAd == null || !mAdmobVideoAd.isLoaded()) {
					return;
				}

				mIsRewardedVideoWatching = true;
				// The loaded flag is cleared before show, so isRewardedAdLoaded reports false
				// while the ad plays.
				mIsRewardedVideoLoaded = false;
				try {
					mAdmobVideoAd.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}


	private d_2 mAdmobListener = new d_2() {

		// Failed to load
		@Override
		public void K0(int nErrorCode) {
			mIsRewardedVideoLoaded = false;
			mIsRewardedVideoLoading = false;

			String errorReason = "";
			// Codes 0 to 3 get a label; any other code logs an empty reason.
			switch (nErrorCode) {
				case 0:
					errorReason = "Internal error";
					break;
				case 1:
					errorReason = "Invalid request";
					break;
				case 2:
					errorReason = "Network Error";
					break;
				case 3:
					errorReason = "No fill";
					break;
			}
			Log.e(Tag, "reward ad onRewardedVideoAdFailedToLoad: " + errorReason);
		}
		@Override
		public void d1() {
			// 비디오 광고가 성공적으로 로드되었습니다.
			mIsRewardedVideoLoaded = true;
			mIsRewardedVideoLoading = false;

			// The listener is optional; the loaded flag is set either way.
			if(mRewardListener != null)
				mRewardListener.onAdLoaded();

			Log.e(Tag, "reward ad onRewardedVideoAdLoaded");
		}
		@Override
		public void T() {
		}
		@Override
		public void U0() {
		}
		// Picks onAdViewed or onAdCanceled by whether e1 ran during this showing; for example,
		// closing before e1 fires reports onAdCanceled.
		@Override
		public void S0() {
			// 사용자가 보상형 동영상을 닫고 애플리케이션으로 돌아감.
			if (mIsRewardedVideoWatched){
				if(mRewardListener != null)
					mRewardListener.onAdViewed();
			} else {
				if(mRewardListener != null)
					mRewardListener.onAdCanceled();
			}

			// Both flags are reset after the listener is notified, so the next showing starts
			// unrewarded.
			mIsRewardedVideoWatched = false;
			mIsRewardedVideoWatching = false;

			// A new load is queued right after closing, so an ad can be ready for the next
			// request.
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					loadAdmobRewardedAd();
				}
			});
		}
		// Only records the reward; the listener learns of it later, when S0 runs.
		@Override
		public void e1(b_2 reward) {
			// Reward the user.
			mIsRewardedVideoWatched = true;
		}
		@Override
		public void V0() {
		}
		@Override
		public void onRewardedVideoCompleted() {
		}
	};
}
