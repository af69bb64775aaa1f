/*
 * Follows one interstitial through its life: requested and loaded, shown, closed, and then
 * replaced by the next. isFullAdFinished reports whether an ad is ready to show.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GameCallbacks.Function.class})
public class FullScreenAdTest {
    @Test
    public void fullAdLoadsShowsClosesAndTheNextIsRequested() {
        Robolectric.buildActivity(AppActivity.class).setup();

        FunctionLibrary.doRequestFullAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FunctionLibrary.isFullAdFinished());

        FunctionLibrary.doShowFullAd();
        // Showing uses up the loaded ad, so the flag is false at once, before the looper runs.
        assertFalse(FunctionLibrary.isFullAdFinished());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(GameCallbacks.heard.contains("onInterstitialClosed"));
        // After the idle, the close callback has fired and the flag is true again, so the next ad
        // was requested and loaded after the close.
        assertTrue(FunctionLibrary.isFullAdFinished());
    }
}
