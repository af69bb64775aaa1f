/*
 * Checks, with the network available, that getRemoteConfig answers from its defaults right after
 * AppActivity setup and that the game hears onRemoteConfigLoaded once the main looper runs the
 * fetch. It also checks that an event sent by name reaches analytics, which shows up in the log
 * under the FA tag. GameCallbacks.Function is installed as a shadow so the test can read
 * GameCallbacks.heard.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GameCallbacks.Function.class})
public class RemoteConfigTest {
    @Test
    public void answersFromTheDefaultsAndTellsTheGameAfterTheFetch() {
        Robolectric.buildActivity(AppActivity.class).setup();

        // Defaults answer before any fetch: front_random_count gives 5, and a key with no default
        // gives 0.
        assertEquals(5, FunctionLibrary.getRemoteConfig("front_random_count"));
        assertEquals(0, FunctionLibrary.getRemoteConfig("no_such_key"));
        // The fetch result is delivered on the main looper, so the callback is checked only after
        // idling it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GameCallbacks.heard.contains("onRemoteConfigLoaded"));
    }

    @Test
    public void eventReachesAnalytics() {
        Robolectric.buildActivity(AppActivity.class).setup();

        FunctionLibrary.doEventByName("level_win");

        assertTrue(ShadowLog.getLogsForTag("FA").stream()
                .anyMatch(log -> log.msg.contains("level_win")));
    }
}
