/*
 * Starts the app with no network, so sign-in fails. A forced connect, a leaderboard request and
 * three achievement calls are then made and have no visible effect. The test then advances the
 * looper clock in steps, restores the network between steps, and pins down exactly when the
 * retried sign-in succeeds. Finally it checks which of the queued calls ran afterwards.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Offline from the start: no connection, no sign-in; queued actions wait for the retried sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GameCallbacks.GameService.class})
public class GameServiceOfflineTest {
    @Test
    public void failsOfflineThenRetriesSignInAndRunsTheQueue() {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // The network is cut before the activity starts, so even the sign-in begun at startup
        // fails.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        GameServiceLibrary.connectForcely();
        GameServiceLibrary.showLeaderboard("wins");
        GameServiceLibrary.unlockAchievement("first_win");
        GameServiceLibrary.incrementAchievement("ten_wins", 3);
        FunctionLibrary.doUnlockAchievement(202103);
        shadowOf(Looper.getMainLooper()).idle();
        // The checks show that nothing ran: not connected, no screen started, no connected
        // callback and no signed-in account.
        assertFalse(GameServiceLibrary.isConnected());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(GameCallbacks.heard.contains("onGameServiceConnected"));
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));

        // One sign-in serves both queued calls: it fails again 2 s later, and its third try, 4 s
        // after that, signs in; the queued calls then run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        shadowOf(network).setActiveNetworkInfo(online);
        // 5000 + 900 = 5.9 s is just short of the third try at 2 + 4 = 6 s, so there is still no
        // account; the next 100 ms reaches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(GoogleSignIn.getLastSignedInAccount(activity));
        GameServiceLibrary.getAchievementInfos();
        shadowOf(Looper.getMainLooper()).idle();
        // ten_wins shows 3 of 10 steps; only the two entries queued through GameServiceLibrary
        // appear in the list.
        assertEquals("onAchievementInfosCallback first_win|0|0|0-ten_wins|3|10|1",
                GameCallbacks.heard.get(GameCallbacks.heard.size() - 1));
    }
}
