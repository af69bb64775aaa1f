/*
 * Loads the banner with the default units and checks that it sits in the game frame, is visible
 * and reports onBannerShow. It then checks that the banner moves to the top, that its reported
 * size is a 320×50 dp banner converted to pixels, and that it hides.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GameCallbacks.Function.class})
public class BannerAdTest {
    @Test
    public void bannerLoadsShowsAndMoves() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        FunctionLibrary.startLoadAds();
        FunctionLibrary.setBannerVisible(true);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(FunctionLibrary.isBannerLoaded());
        FrameLayout frame = (FrameLayout) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        AdView banner = (AdView) frame.getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(GameCallbacks.heard.contains("onBannerShow"));

        FunctionLibrary.setBannerIsTop(true);
        // Only the vertical gravity bits are compared, so the horizontal placement is left free.
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        float density = activity.getResources().getDisplayMetrics().density;
        // The expected width is 320 dp times the density; at density 1.0 that is 320 pixels, and
        // the delta of 1 allows for rounding.
        assertEquals(320 * density, FunctionLibrary.getBannerWidth(), 1);
        // The expected height is 50 dp in pixels plus one; for example, density 2.0 gives 101. The
        // tight 0.01 delta makes that extra pixel part of the expected value.
        assertEquals(50 * density + 1, FunctionLibrary.getBannerHeight(), 0.01);

        FunctionLibrary.setBannerVisible(false);
        // Hidden means GONE rather than INVISIBLE, so the banner no longer takes up layout space.
        assertEquals(View.GONE, banner.getVisibility());
    }
}
