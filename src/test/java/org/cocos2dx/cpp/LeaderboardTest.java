/*
 * Signs in at startup, then submits two scores and reads back the top score and the rank. It also
 * stores a rank directly and opens one leaderboard. After stop disconnects, it opens all
 * leaderboards, which first forces a reconnect.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GameCallbacks.GameService.class})
public class LeaderboardTest {
    private static final String EXTRA_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    @Test
    public void scoresRanksAndBoards() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        // Idling lets the sign-in started in onStart finish, so the service is connected before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GameServiceLibrary.isConnected());
        assertTrue(GameServiceLibrary.isGooglePlayServicesAvailable());

        GameServiceLibrary.submitScore("wins", 120);
        GameServiceLibrary.submitScore("wins", 80);
        // These calls are made once before the idle; only the calls repeated after it are
        // asserted.
        GameServiceLibrary.getTopScore("wins");
        GameServiceLibrary.getLeaderboardRank("wins");
        shadowOf(Looper.getMainLooper()).idle();
        // The higher score of 120 stays on top, even though 80 was submitted later.
        assertEquals("120", GameServiceLibrary.getTopScore("wins"));
        assertEquals("1", GameServiceLibrary.getLeaderboardRank("wins"));
        GameServiceLibrary.pushLearderboardRank("moves", "7");
        // A rank stored by pushLearderboardRank is returned at once, with no idle in between.
        assertEquals("7", GameServiceLibrary.getLeaderboardRank("moves"));

        GameServiceLibrary.showLeaderboard("wins");
        Intent board = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("wins", board.getStringExtra(EXTRA_ID));

        // Disconnected: the call connects first, then opens all boards and tells the game.
        controller.stop();
        assertFalse(GameServiceLibrary.isConnected());
        // An empty id opens the screen listing all leaderboards, whose intent carries no
        // leaderboard id extra.
        GameServiceLibrary.showLeaderboard("");
        shadowOf(Looper.getMainLooper()).idle();
        Intent all = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertFalse(all.hasExtra(EXTRA_ID));
        assertTrue(GameCallbacks.heard.contains("onGameServiceConnected"));
        assertTrue(GameServiceLibrary.isConnected());
    }
}
