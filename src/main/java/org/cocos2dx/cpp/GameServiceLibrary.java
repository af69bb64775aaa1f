package org.cocos2dx.cpp;

import android.content.Intent;

import com.google.android.gms.common.api.m;
import com.google.android.gms.common.d_2;
import com.google.android.gms.games.f;
import com.google.android.gms.games.o.e;
import com.google.android.gms.games.o.k;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.cpp.service.AchievementInfosListener;
import org.cocos2dx.cpp.service.GoogleServiceDelegate;
import org.cocos2dx.cpp.utils.Tools;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Static bridge used from native code. init must run first, because most methods use mActivity and
 * the delegate without null checks.
 */
public class GameServiceLibrary {
	private static String TAG = "QQQ_GameServiceLibrary";

	public static final int REQUEST_LEADERBOARD = 2001;
	public static final int REQUEST_ACHIEVEMENTS = 2002;

	private static boolean isInitialized = false;
	private static Cocos2dxActivity mActivity = null;
	private static GoogleServiceDelegate mGoogleServiceDelegate = null;
	private static GameAPIConnect mGameAPIConnect = null;

	/**
	 * Filled by asynchronous callbacks and by pushLearderboardRank, then read back synchronously,
	 * so the first query for an id returns null.
	 */
	private static Map<String, String> mTopScoresMap = Collections.synchronizedMap(new HashMap<String, String>());
	private static Map<String, String> mLeaderboardRankMap = Collections.synchronizedMap(new HashMap<String, String>());
	/**
	 * Number of top entries requested; only entry 0 is read.
	 */
	private static int mTopN = 1;
	/**
	 * Shared countdown for the listMorePlayer chain. listPlayerInfos resets it to 25. Each
	 * callback decrements it first and recurses only while it stays above 0, so one chain issues
	 * at most 25 listMorePlayer requests.
	 */
	private static int page = 25;

	public static native void onGameServiceConnected();

	public static native void onAchievementInfosCallback(String jsonObject);

	public static void connectForcely() {
		if (mGameAPIConnect != null) {
			mGameAPIConnect.connectForcely();
		}
	}

	/**
	 * The listener is installed before the request. Its result is moved to the GL thread, so
	 * onAchievementInfosCallback runs there.
	 */
	public static void getAchievementInfos() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mGoogleServiceDelegate
						.setAchievementInfosListener(new AchievementInfosListener() {
							@Override
							public void onGetAchievementInfos(
									final String achievementInfos) {
								mActivity
										.runOnGLThread(new Runnable() {

											@Override
											public void run() {
												Tools.print("getAchievementInfos result");
												onAchievementInfosCallback(achievementInfos);
											}
										});

							}
						});
				mGoogleServiceDelegate.getAchievementInfos();
			}
		});
	}

	public static boolean getIsInitialized() {
		return isInitialized;
	}

	// Returns the cached rank; the request only refreshes the cache asynchronously.
	public static String getLeaderboardRank(final String leaderboardId) {
		if (mGameAPIConnect != null && mGameAPIConnect.isConnected()) {
			try {
				f.g
						.c(mGameAPIConnect.getGoogleApiClient(),
								leaderboardId, 2, 0)
						.g(new m<k.a_2>() {

							@Override
							public void a(k.a_2 result) {
								try {
									if (result != null
											&& result.R() != null) {
										String score = result.R().N1();
										long rank = result.R().r1();
										// The rank is cached only when a score string is present.
										if (score != null) {
											mLeaderboardRankMap.put(
													leaderboardId,
													String.valueOf(rank));
										}
									}

								} catch (Exception e) {

									e.printStackTrace();
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mLeaderboardRankMap.get(leaderboardId);
	}

	/**
	 * Returns the cached score; the request refreshes it later. The value is null until a callback
	 * stores one.
	 */
	public static String getTopScore(final String leaderboardId) {
		if (mGameAPIConnect != null && mGameAPIConnect.isConnected()) {
			try {
				f.g
						.a(mGameAPIConnect.getGoogleApiClient(),
								leaderboardId, 2, 0, mTopN)
						.g(new m<k.b_2>() {

							@Override
							public void a(k.b_2 result) {
								try {

									// An empty result leaves the previously cached score in place.
									if (result.E1().u0() > 0) {
										e entry = result.E1().get(
												0);
										entry.G0();
										entry
												.J().S1();
										String score = String.valueOf(entry.o1());
										mTopScoresMap.put(leaderboardId, score);
									}
									result.c();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return mTopScoresMap.get(leaderboardId);
	}

	private static void getWebsiteDatetime() {
		Tools.print("getWebsiteDatetime begin");
	}

	public static void incrementAchievement(final String achievementId,
			final int steps) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mGoogleServiceDelegate.incrementAchievement(achievementId,
						steps);
			}
		});
	}

	/**
	 * Only the first call takes effect; later calls are ignored, even with another activity.
	 */
	public static void init(Cocos2dxActivity activity,
			GameAPIConnect gameAPIConnect) {
		if (isInitialized == false) {
			mActivity = activity;
			mGameAPIConnect = gameAPIConnect;
			isInitialized = true;
			mGoogleServiceDelegate = GoogleServiceDelegate.getInstance();
			mGoogleServiceDelegate.initDelegate(mActivity);
		}
	}

	public static boolean isConnected() {
		if (mGameAPIConnect != null && mActivity != null)
			return mGameAPIConnect.isConnected();
		else
			return false;
	}

	public static boolean isGooglePlayServicesAvailable() {
		if (mActivity == null)
			return false;

		return d_2.q().i(mActivity) == 0;
	}

	/**
	 * Calls f.g.b with buffer and 20, then recurses with result.E1() while page stays positive and
	 * W0().i2() is 0.
	 */
	private static void listMorePlayer(final com.google.android.gms.games.o.f buffer) {
		f.g
				.b(
						mGameAPIConnect.getGoogleApiClient(),
						buffer, 20, 0)
				.g(new m<k.b_2>() {

					@Override
					public void a(k.b_2 result) {

						// The decrement comes before the checks, so a failed or empty response
						// still uses up the budget.
						page--;
						if (page > 0) {

							if (result != null
									&& result
											.W0().i2() == 0) {
								if (result
										.E1() != null) {

									listMorePlayer(result
											.E1());
								}
							}
						}
						result.c();
					}
				});
	}

	private static void listPlayerInfos(final String leaderboardId) {
		page = 25;
		if (mGameAPIConnect != null && mGameAPIConnect.isConnected()) {
			try {
				f.g
						.f(mGameAPIConnect.getGoogleApiClient(),
								leaderboardId, 2, 0, 20, true)
						.g(new m<k.b_2>() {

							@Override
							public void a(k.b_2 result) {

								if (result != null
										&& result
												.W0()
												.i2() == 0) {
									if (result
											.E1() != null) {

										listMorePlayer(result
												.E1());
										result.c();
									}
								}
							}

						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * An empty id or rank is ignored; both arguments must be non-null.
	 */
	public static void pushLearderboardRank(String leaderboardId,
			String leaderboardRank) {
		if (!leaderboardId.isEmpty() && !leaderboardRank.isEmpty()) {
			mLeaderboardRankMap.put(leaderboardId, leaderboardRank);
		}
	}

	public static void showAchievement() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mGoogleServiceDelegate.showAchievement();
			}
		});
	}

	public static void showLeaderboard(final String leaderboardId) {
		if (mActivity != null && mGameAPIConnect != null) {
			if (mGameAPIConnect.isConnected()) {
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							// An empty id takes the f.g.d branch, which passes no leaderboard id.
							if ("".equals(leaderboardId)) {
								mActivity
										.startActivityForResult(
												f.g
														.d(mGameAPIConnect
																.getGoogleApiClient()),
												REQUEST_LEADERBOARD);
							} else {
								Intent i = f.g.g(
										mGameAPIConnect.getGoogleApiClient(),
										leaderboardId, 2, 0);
								mActivity.startActivityForResult(i,
										REQUEST_LEADERBOARD);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});

			} else {

				// The listener is installed before connectForcely and replaces any existing one.
				// On success it calls showLeaderboard again, notifies native code on the GL thread
				// and removes itself. On failure it stays installed.
				mGameAPIConnect
						.setOnGameServiceConnectedListener(new GameAPIConnect.OnGameAPIConnectedListener() {
							@Override
							public void onConnected(boolean connected) {
								if (connected) {
									showLeaderboard(leaderboardId);
									mActivity.runOnGLThread(new Runnable() {
										@Override
										public void run() {
											onGameServiceConnected();
										}
									});
									mGameAPIConnect
											.setOnGameServiceConnectedListener(null);
								}
							}
						});
				mGameAPIConnect.connectForcely();
			}
		}
	}

	/**
	 * Does nothing when not connected; the score is not kept for later.
	 */
	public static void submitScore(final String leaderboardId, final int score) {
		if (mGameAPIConnect != null && mGameAPIConnect.isConnected()) {
			try {
				f.g.e(mGameAPIConnect.getGoogleApiClient(), leaderboardId, score);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void unlockAchievement(final String achievementId) {
		Tools.print("incrementAchievement Library");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Tools.print("incrementAchievement Library 2 " + achievementId);
				mGoogleServiceDelegate.unlockAchievement(achievementId);
			}
		});
	}

	public static native void onUpdateNetworkTime(String times);
}
