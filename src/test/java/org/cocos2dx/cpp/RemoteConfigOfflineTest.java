/*
 * Checks that when the device has no network from startup, the game is never told
 * onRemoteConfigLoaded, while getRemoteConfig still answers from its defaults (deal_1st gives
 * 396). GameCallbacks.Function is installed as a shadow, so calls into the game are recorded in
 * GameCallbacks.heard.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Offline from the start: Firebase is set up while the device has no network. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GameCallbacks.Function.class})
public class RemoteConfigOfflineTest {
    @Test
    public void offlineFetchDoesNotTellTheGame() {
        // The network is cleared before the activity is built, so Firebase setup already sees the
        // device offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(AppActivity.class).setup();

        // Runs every posted task, so a fetch result, had one arrived, would reach the game before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(GameCallbacks.heard.contains("onRemoteConfigLoaded"));
        assertEquals(396, FunctionLibrary.getRemoteConfig("deal_1st"));
    }
}
