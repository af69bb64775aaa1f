/*
 * Connects to Google Play Games through silent Google sign-in and runs achievement actions:
 * unlock, increment, listing, and opening the achievements screen. Each public action checks for
 * an achievements client. Without one, it queues itself as a callback and calls SignIn.
 * onConnected then builds the client and replays the queue, so each action runs again and this
 * time takes its client path. initDelegate must run first, since it sets the activity, the sign-in
 * client and the queue. mWaitConnect and retryAttempt are shared across calls and control whether
 * and when another sign-in attempt starts.
 */
package org.cocos2dx.cpp.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.cpp.utils.Tools;

public class GoogleServiceDelegate {
    private static GoogleServiceDelegate instance;
    private static String TAG = "QQQ_GoogleServiceDelegate";
    /**
     * Optional receiver of the joined string from getAchievementInfos; while it is null the result
     * is only logged.
     */
    AchievementInfosListener mAchievementInfosListener;
    /**
     * Set by initDelegate from a remembered account or by onConnected, and cleared by
     * onDisconnected; every achievement action branches on whether it is null.
     */
    private AchievementsClient mAchievementsClient;
    private Activity mActivity;
    /**
     * Actions waiting for a connection, kept in call order; the public actions fill it and
     * onConnected empties it.
     */
    LinkedList<ConnectCompleteListener> mConnectCompleteListenerQueue;
    private GoogleSignInAccount mGoogleSignInAccount;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Number of consecutive failed silent sign-ins; it sets the retry delay and goes back to 0
     * after a success.
     */
    private int retryAttempt = 0;
    /**
     * True while a silent sign-in or its scheduled retry is outstanding; it stops SignIn from
     * starting a second attempt alongside it.
     */
    private boolean mWaitConnect = false;

    public static GoogleServiceDelegate getInstance() {
        if (instance == null) {
            instance = new GoogleServiceDelegate();
        }
        return instance;
    }

    private boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(mActivity) != null;
    }

    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        Tools.print("onConnected");
        this.mGoogleSignInAccount = googleSignInAccount;
        this.mAchievementsClient = Games.getAchievementsClient(this.mActivity, googleSignInAccount);
        // Empties the queue one action at a time. Each action runs after the client was set on the
        // line above, so it takes its connected path instead of queueing again. On an empty queue
        // the first poll returns null and the loop ends.
        do {
            final ConnectCompleteListener poll = this.mConnectCompleteListenerQueue.poll();
            if (poll != null) {
                this.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        poll.OnConnectCompleteListener();
                    }
                });
            }
        } while (this.mConnectCompleteListenerQueue.size() > 0);
    }

    /**
     * A null client makes the next achievement call queue itself and start a new sign-in, unless
     * one is already pending.
     */
    private void onDisconnected() {
        Tools.print("onDisconnected");
        this.mGoogleSignInAccount = null;
        this.mAchievementsClient = null;
    }

    /**
     * Silent sign-in. If the task has already succeeded, connect now. Otherwise wait, and after a
     * failure retry with a growing delay. Retries never stop, and queued actions wait until one
     * succeeds. While a sign-in or its retry is pending, another call only leaves its action queued.
     */
    void SignIn() {
        Tools.print("SignIn");
        if (this.mWaitConnect) {
            return;
        }
        this.mWaitConnect = true;
        Task<GoogleSignInAccount> silentSignIn = this.mGoogleSignInClient.silentSignIn();
        // A task that has already succeeded is handled at once without a listener, so the counter
        // and the pending flag have to be reset here.
        if (silentSignIn.isSuccessful()) {
            Tools.print("signInSilently() googleSignInTask: success");
            onConnected(silentSignIn.getResult());
            this.retryAttempt = 0;
            this.mWaitConnect = false;
        } else {
            // The listener is bound to the activity, so it runs on the main thread; the Handler
            // created inside it binds to that thread's looper, and the retry runs there too.
            silentSignIn.addOnCompleteListener(this.mActivity, new OnCompleteListener<GoogleSignInAccount>() {

                public void onComplete(Task<GoogleSignInAccount> task) {
                    try {
                        if (task.isSuccessful()) {
                            Tools.print("signInSilently(): success");
                            GoogleServiceDelegate.this.onConnected(task.getResult(ApiException.class));
                            GoogleServiceDelegate.this.retryAttempt = 0;
                        } else {
                            Tools.print("signInSilently(): fail " + task.getException().getMessage());
                            GoogleServiceDelegate.this.onDisconnected();
                            // Each failure lengthens the wait: attempts 1, 2 and 3 wait 2, 4 and 8
                            // seconds, and every attempt from 6 onward waits 64 seconds.
                            GoogleServiceDelegate.this.retryAttempt = GoogleServiceDelegate.this.retryAttempt + 1;
                            Handler handler = new Handler();
                            Runnable retry = new Runnable() {

                                public void run() {
                                    // The flag is cleared first, because SignIn returns at once
                                    // while it is still set.
                                    GoogleServiceDelegate.this.mWaitConnect = false;
                                    GoogleServiceDelegate.this.SignIn();
                                }
                            };
                            // exponential backoff, capped at 2^6 seconds
                            handler.postDelayed(retry, TimeUnit.SECONDS.toMillis((long) Math.pow(2.0d, Math.min(6, GoogleServiceDelegate.this.retryAttempt))));
                            // The sign-in stays pending until the retry runs.
                            return;
                        }
                    } catch (ApiException e) {
                        Tools.print(e.toString());
                    }
                    // Reached after a success or after an ApiException from getResult; in both
                    // cases the next SignIn call may start a fresh attempt.
                    GoogleServiceDelegate.this.mWaitConnect = false;
                }
            });
        }
    }

    void SignOut() {
    }

    /**
     * Reports all achievements as one string of "id|current|total|state" entries joined by "-".
     * Current and total are 0 unless the achievement is incremental, e.g. "a|3|10|0-b|0|0|1". An
     * empty buffer gives "". The listener is optional.
     */
    public void getAchievementInfos() {
        Tools.print("getAchievementInfos");
        if (this.mAchievementsClient != null) {
            // Passing true asks for a fresh load rather than cached data; the listener has no
            // executor, so it runs on the main thread.
            this.mAchievementsClient.loadAchievements(true).addOnCompleteListener(new OnCompleteListener<AnnotatedData<AchievementBuffer>>() {

                public void onComplete(Task<AnnotatedData<AchievementBuffer>> task) {
                    try {
                        // getResult throws ApiException when loading failed, which skips the
                        // string building and goes to the toast below.
                        AchievementBuffer achievementBuffer = task.getResult(ApiException.class).get();
                        String infos = "";
                        for (int index = 0; index < achievementBuffer.getCount(); index++) {
                            Achievement achievement = achievementBuffer.get(index);
                            String format = String.format("%s|%d|%d|%d", achievement.getAchievementId(), achievement.getType() == Achievement.TYPE_INCREMENTAL ? achievement.getCurrentSteps() : 0, achievement.getType() == Achievement.TYPE_INCREMENTAL ? achievement.getTotalSteps() : 0, achievement.getState());
                            infos = infos.concat(format);
                            // The separator goes only between entries, so a single achievement
                            // gives one entry with no dash.
                            if (index < achievementBuffer.getCount() - 1) {
                                infos = infos.concat("-");
                            }
                        }
                        // Frees the buffer's data once the string is built; no Achievement from it
                        // is read after this point.
                        achievementBuffer.release();
                        Tools.print("getAchievementInfos:" + infos);
                        AchievementInfosListener achievementInfosListener = GoogleServiceDelegate.this.mAchievementInfosListener;
                        if (achievementInfosListener != null) {
                            achievementInfosListener.onGetAchievementInfos(infos);
                        }
                    } catch (ApiException e) {
                        Tools.print(e.toString());
                        // This toast appears for any ApiException from loading.
                        Toast.makeText(GoogleServiceDelegate.this.mActivity, "get achievements error: canceled by the user", Toast.LENGTH_LONG).show();
                    }
                }
            });
            return;
        }
        // Without a client, this same call is queued and runs again once sign-in succeeds.
        this.mConnectCompleteListenerQueue.offer(new ConnectCompleteListener() {

            @Override
            public void OnConnectCompleteListener() {
                GoogleServiceDelegate.this.getAchievementInfos();
            }
        });
        SignIn();
    }

    public void incrementAchievement(final String achievementId, final int steps) {
        Tools.print("incrementAchievement");
        if (this.mAchievementsClient != null) {
            Tools.print("incrementAchievement unlock");
            this.mAchievementsClient.increment(achievementId, steps).addOnCompleteListener(new OnCompleteListener<Boolean>() {

                public void onComplete(Task<Boolean> task) {
                    Tools.print("incrementAchievement unlock back");
                    // Logs only when the task succeeded and reports true.
                    if (task.isSuccessful() && task.getResult()) {
                        Tools.print("incrementAchievement success to achievementId:" + achievementId + ", addStep:" + steps);
                    }
                }
            });
            return;
        }
        Tools.print("incrementAchievement signIn");
        // The queued callback captures achievementId and steps, so the replay repeats exactly this
        // increment.
        this.mConnectCompleteListenerQueue.offer(new ConnectCompleteListener() {

            @Override
            public void OnConnectCompleteListener() {
                Tools.print("incrementAchievement offer back");
                GoogleServiceDelegate.this.incrementAchievement(achievementId, steps);
            }
        });
        SignIn();
    }

    public void initDelegate(Activity activity) {
        this.mActivity = activity;
        // Built once with default options; every later silent sign-in goes through this same
        // client.
        this.mGoogleSignInClient = GoogleSignIn.getClient(this.mActivity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_OPTIONS).build());
        // A remembered account gives a client right away, so achievement actions skip sign-in
        // entirely.
        this.mGoogleSignInAccount = GoogleSignIn.getLastSignedInAccount(this.mActivity);
        if (this.mGoogleSignInAccount != null) {
            this.mAchievementsClient = Games.getAchievementsClient(this.mActivity, this.mGoogleSignInAccount);
        }
        this.mConnectCompleteListenerQueue = new LinkedList<>();
    }

    public void setAchievementInfosListener(AchievementInfosListener achievementInfosListener) {
        this.mAchievementInfosListener = achievementInfosListener;
    }

    public void showAchievement() {
        Tools.print("showAchievement");
        if (this.mAchievementsClient != null) {
            Task<Intent> achievementsIntent = this.mAchievementsClient.getAchievementsIntent();
            // An intent that is already available is started directly, with no request code.
            // Otherwise the success listener starts it later with request code 10002.
            if (achievementsIntent.isSuccessful()) {
                Tools.print("showAchievement isSuccessful");
                this.mActivity.startActivity(achievementsIntent.getResult());
                return;
            }
            achievementsIntent.addOnCompleteListener(new OnCompleteListener<Intent>() {

                public void onComplete(Task<Intent> task) {
                    Tools.print("showAchievement onComplete");
                }
            });
            achievementsIntent.addOnSuccessListener(new OnSuccessListener<Intent>() {

                public void onSuccess(final Intent intent) {
                    Tools.print(Thread.currentThread().getName() + ":showAchievement addOnSuccessListener");
                    // runOnUiThread runs at once when already on the UI thread, and otherwise
                    // posts to it.
                    GoogleServiceDelegate.this.mActivity.runOnUiThread(new Runnable() {

                        public void run() {
                            Tools.print(Thread.currentThread().getName() + ":showAchievement startActivityForResult");
                            GoogleServiceDelegate.this.mActivity.startActivityForResult(intent, 10002);
                        }
                    });
                }
            });
            achievementsIntent.addOnFailureListener(new OnFailureListener() {

                @Override
                public void onFailure(Exception exc) {
                    Tools.print("showAchievement onFailure:" + exc.toString());
                }
            });
            return;
        }
        this.mConnectCompleteListenerQueue.offer(new ConnectCompleteListener() {

            @Override
            public void OnConnectCompleteListener() {
                GoogleServiceDelegate.this.showAchievement();
            }
        });
        SignIn();
    }

    public void unlockAchievement(final String achievementId) {
        Tools.print("unlockAchievement");
        if (this.mAchievementsClient != null) {
            this.mAchievementsClient.unlock(achievementId).addOnCompleteListener(new OnCompleteListener<Void>() {

                public void onComplete(Task<Void> task) {
                    if (task.isComplete()) {
                        Tools.print("unlockAchievement success to achievementId:" + achievementId);
                    }
                }
            });
            return;
        }
        // Same queued path as the other actions: the replay unlocks the same achievementId.
        this.mConnectCompleteListenerQueue.offer(new ConnectCompleteListener() {

            @Override
            public void OnConnectCompleteListener() {
                GoogleServiceDelegate.this.unlockAchievement(achievementId);
            }
        });
        SignIn();
    }
}
