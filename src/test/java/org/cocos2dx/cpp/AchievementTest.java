/*
 * Drives the achievement bridge through sign-in, with GameCallbacks.GameService recording what the
 * native game would receive. Calls are made while signed out, then signed in, then from a second
 * thread, and all of them are checked through the single info string that getAchievementInfos
 * hands to the game. After that come an offline increment and the achievements screen. The main
 * looper is idled before each check, so that work posted to the main thread has run by then.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GameCallbacks.GameService.class})
public class AchievementTest {
    @Test
    public void queuedUntilSignedInThenUnlockedIncrementedListedAndShown() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        // Signed out: both are queued, sign in, then run.
        GameServiceLibrary.unlockAchievement("first_win");
        // Together with the increment of 2 below, this gives the "ten_wins|5|10|1" entry: 3 + 2 =
        // 5 of 10 steps.
        GameServiceLibrary.incrementAchievement("ten_wins", 3);
        shadowOf(Looper.getMainLooper()).idle();
        // Signed in: these run at once; an unknown code unlocks nothing.
        GameServiceLibrary.incrementAchievement("ten_wins", 2);
        FunctionLibrary.doUnlockAchievement(202103);
        FunctionLibrary.doUnlockAchievement(209913);
        // From the game's thread, two codes in a row unlock both.
        Thread game = new Thread(() -> {
            FunctionLibrary.doUnlockAchievement(202101);
            FunctionLibrary.doUnlockAchievement(202102);
        });
        game.start();
        game.join();
        // join makes both unlocks from the other thread happen before the idle, so their posted
        // work runs before the info query.
        shadowOf(Looper.getMainLooper()).idle();
        GameServiceLibrary.getAchievementInfos();
        shadowOf(Looper.getMainLooper()).idle();
        // Entries appear in the order they were first touched, joined by "-". Code 202103 shows up
        // as achievement_2021_03, code 209913 leaves no entry, and the offline increment further
        // down comes after this check.
        assertEquals("onAchievementInfosCallback first_win|0|0|0-ten_wins|5|10|1-achievement_2021_03|0|0|0"
                + "-achievement_2021_01|0|0|0-achievement_2021_02|0|0|0",
                GameCallbacks.heard.get(GameCallbacks.heard.size() - 1));

        // Offline, an increment fails and the game goes on.
        ConnectivityManager network = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // Nothing is asserted about the offline increment: the test only needs it to return
        // without throwing, so the game can go on.
        GameServiceLibrary.incrementAchievement("ten_wins", 1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(network).setActiveNetworkInfo(online);

        GameServiceLibrary.showAchievement();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shown.intent.getAction());
        // The achievements screen is started for a result with request code 10002, so its answer
        // comes back through AppActivity.onActivityResult.
        assertEquals(10002, shown.requestCode);
    }
}
