/*
 * Static bridge between native game code and Google Play Games, holding the activity, the
 * GameAPIConnect and the GoogleServiceDelegate that init stores. Achievement calls are posted to
 * the UI thread and passed to the delegate, and replies for native code are posted back with
 * runOnGLThread to the native methods. Leaderboard rank and top-score queries are answered from
 * two maps that asynchronous result callbacks fill, so a query returns null until an earlier
 * request's callback has stored a value. init must run before the achievement methods, which use
 * mActivity and the delegate directly.
 */
package org.cocos2dx.cpp;

import android.content.Intent;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.cpp.service.AchievementInfosListener;
import org.cocos2dx.cpp.service.GoogleServiceDelegate;
import org.cocos2dx.cpp.utils.Tools;
import org.cocos2dx.lib.Cocos2dxActivity;

public class GameServiceLibrary {
	private static String TAG = "QQQ_GameServiceLibrary";

	/**
	 * Request code passed with each leaderboard screen that showLeaderboard opens.
	 */
	public static final int REQUEST_LEADERBOARD = 2001;
	public static final int REQUEST_ACHIEVEMENTS = 2002;

	/**
	 * Set once by init; later init calls are ignored, so the first activity and connection stay in
	 * use.
	 */
	private static boolean isInitialized = false;
	private static Cocos2dxActivity mActivity = null;
	private static GoogleServiceDelegate mGoogleServiceDelegate = null;
	private static GameAPIConnect mGameAPIConnect = null;

	/**
	 * Both maps are keyed by leaderboard id and wrapped as synchronized, so writes from result
	 * callbacks and reads from the getters don't interleave.
	 */
	private static Map<String, String> mTopScoresMap = Collections.synchronizedMap(new HashMap<String, String>());
	private static Map<String, String> mLeaderboardRankMap = Collections.synchronizedMap(new HashMap<String, String>());
	/**
	 * Maximum number of entries asked of loadTopScores; only the first returned entry is read.
	 */
	private static int mTopN = 1;
	/**
	 * Budget of further loadMoreScores calls; listPlayerInfos resets it to 25 and each
	 * listMorePlayer result takes one off.
	 */
	private static int page = 25;

	/**
	 * Implemented on the native side; this class calls it only from the GL thread.
	 */
	public static native void onGameServiceConnected();

	public static native void onAchievementInfosCallback(String jsonObject);

	public static void connectForcely() {
		if (mGameAPIConnect != null) {
			mGameAPIConnect.connectForcely();
		}
	}

	public static void getAchievementInfos() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The listener is installed before the request so the reply has a receiver; it
				// moves the JSON string to the GL thread before handing it to native code.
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
				// Loads the current player's score; the rank is stored only when a display score
				// is present, for example rank 7 is stored as "7". When not connected, no request
				// is made and the cached value is returned, including one put in by
				// pushLearderboardRank.
				Games.Leaderboards
						.loadCurrentPlayerLeaderboardScore(mGameAPIConnect.getGoogleApiClient(),
								leaderboardId, 2, 0)
						.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {

							@Override
							public void onResult(Leaderboards.LoadPlayerScoreResult result) {
								try {
									if (result != null
											&& result.getScore() != null) {
										String score = result.getScore().getDisplayScore();
										long rank = result.getScore().getRank();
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

	public static String getTopScore(final String leaderboardId) {
		if (mGameAPIConnect != null && mGameAPIConnect.isConnected()) {
			try {
				// Same cache pattern as getLeaderboardRank: the raw score of the first entry is
				// stored as a string, for example 1500 as "1500", and an empty result keeps the
				// old value.
				Games.Leaderboards
						.loadTopScores(mGameAPIConnect.getGoogleApiClient(),
								leaderboardId, 2, 0, mTopN)
						.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {

							@Override
							public void onResult(Leaderboards.LoadScoresResult result) {
								try {

									if (result.getScores().getCount() > 0) {
										LeaderboardScore entry = result.getScores().get(
												0);
										String score = String.valueOf(entry.getRawScore());
										mTopScoresMap.put(leaderboardId, score);
									}
									// Releases the result's score buffer once its first entry has
									// been copied into a string.
									result.release();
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
		// Posted to the UI thread, where the delegate does the increment.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mGoogleServiceDelegate.incrementAchievement(achievementId,
						steps);
			}
		});
	}

	public static void init(Cocos2dxActivity activity,
			GameAPIConnect gameAPIConnect) {
		// Only the first call has effect; the delegate singleton is initialized with that
		// activity.
		if (!isInitialized) {
			mActivity = activity;
			mGameAPIConnect = gameAPIConnect;
			isInitialized = true;
			mGoogleServiceDelegate = GoogleServiceDelegate.getInstance();
			mGoogleServiceDelegate.initDelegate(mActivity);
		}
	}

	public static boolean isConnected() {
		// False before init, because the connection and activity are still null.
		if (mGameAPIConnect != null && mActivity != null)
			return mGameAPIConnect.isConnected();
		else
			return false;
	}

	public static boolean isGooglePlayServicesAvailable() {
		if (mActivity == null)
			return false;

		return GoogleApiAvailability.getInstance()
				.isGooglePlayServicesAvailable(mActivity) == 0;
	}

	/**
	 * Calls loadMoreScores with buffer and 20, then recurses with result.getScores() while page stays
	 * positive and the status code is 0.
	 */
	private static void listMorePlayer(final LeaderboardScoreBuffer buffer) {
		Games.Leaderboards
				.loadMoreScores(
						mGameAPIConnect.getGoogleApiClient(),
						buffer, 20, 0)
				.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {

					@Override
					public void onResult(Leaderboards.LoadScoresResult result) {

						// Decremented before the check, so from 25 the chain makes 25
						// loadMoreScores calls: the result of the 25th brings page to 0 and stops.
						page--;
						if (page > 0) {

							if (result != null
									&& result
											.getStatus().getStatusCode() == 0) {
								if (result
										.getScores() != null) {

									listMorePlayer(result
											.getScores());
								}
							}
						}
						result.release();
					}
				});
	}

	private static void listPlayerInfos(final String leaderboardId) {
		// Resets the page budget, then loads 20 scores centered on the player with a forced reload
		// and passes them to listMorePlayer to page on.
		page = 25;
		if (mGameAPIConnect != null && mGameAPIConnect.isConnected()) {
			try {
				Games.Leaderboards
						.loadPlayerCenteredScores(mGameAPIConnect.getGoogleApiClient(),
								leaderboardId, 2, 0, 20, true)
						.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {

							@Override
							public void onResult(Leaderboards.LoadScoresResult result) {

								if (result != null
										&& result
												.getStatus()
												.getStatusCode() == 0) {
									if (result
											.getScores() != null) {

										listMorePlayer(result
												.getScores());
										result.release();
									}
								}
							}

						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void pushLearderboardRank(String leaderboardId,
			String leaderboardRank) {
		// Lets native code seed the rank cache that getLeaderboardRank returns; an empty id or an
		// empty rank is ignored.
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
			// When connected, the screen opens on the UI thread; otherwise a listener is installed
			// and a forced connection, which may show sign-in, is started.
			if (mGameAPIConnect.isConnected()) {
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							// An empty id shows all leaderboards.
							if ("".equals(leaderboardId)) {
								mActivity
										.startActivityForResult(
												Games.Leaderboards
														.getAllLeaderboardsIntent(mGameAPIConnect
																.getGoogleApiClient()),
												REQUEST_LEADERBOARD);
							} else {
								Intent i = Games.Leaderboards.getLeaderboardIntent(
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

				// A false result leaves this listener in place, so a later successful connection
				// still opens the leaderboard.
				mGameAPIConnect
						.setOnGameServiceConnectedListener(new GameAPIConnect.OnGameAPIConnectedListener() {
							@Override
							public void onConnected(boolean connected) {
								if (connected) {
									// The client is connected by now, so this call takes the
									// branch that opens the screen.
									showLeaderboard(leaderboardId);
									mActivity.runOnGLThread(new Runnable() {
										@Override
										public void run() {
											onGameServiceConnected();
										}
									});
									// Cleared only after success, so later connections don't open
									// the screen again.
									mGameAPIConnect
											.setOnGameServiceConnectedListener(null);
								}
							}
						});
				mGameAPIConnect.connectForcely();
			}
		}
	}

	public static void submitScore(final String leaderboardId, final int score) {
		// A score sent while not connected is dropped rather than queued.
		if (mGameAPIConnect != null && mGameAPIConnect.isConnected()) {
			try {
				Games.Leaderboards.submitScore(mGameAPIConnect.getGoogleApiClient(), leaderboardId, score);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void unlockAchievement(final String achievementId) {
		Tools.print("incrementAchievement Library");
		// Posted to the UI thread, where the delegate unlocks the achievement.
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
