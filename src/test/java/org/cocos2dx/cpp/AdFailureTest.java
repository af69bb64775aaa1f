/*
 * Checks how the ad bridge behaves when requests fail: secondary units take over from failed
 * primaries, full-screen requests stop after MAX_FULL_TOTAL_FAIL_TIMES offline failures, and some
 * devices get no ads at all. The network is switched off by clearing the active NetworkInfo in
 * Robolectric's ConnectivityManager shadow. It is switched back on by restoring the NetworkInfo
 * object captured when the test instance was built.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/** Each test starts its own AppActivity, which gives FunctionLibrary a fresh AdmobLibrary. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GameCallbacks.Function.class})
public class AdFailureTest {
    // These ids go to setAdmobSecondaryIds, and the banner check identifies the secondary by
    // comparing getAdUnitId with BANNER_2.
    private static final String BANNER_2 = "ca-app-pub-1/2";
    private static final String FULL_2 = "ca-app-pub-1/3";

    private final ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
    // The online NetworkInfo is saved before any test clears it, so that the same object can be
    // set back later.
    private final NetworkInfo network = cm.getActiveNetworkInfo();

    // Ad views are added to the first child of the content view, the game's frame. Its child
    // count, 0 or 1, tells whether a banner was placed.
    private static FrameLayout gameFrame(Activity activity) {
        return (FrameLayout) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    // Runs everything posted to the main looper, which is where load results and callbacks arrive.
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void secondaryUnitsTakeOverWhenThePrimariesFail() {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        FunctionLibrary.setAdmobSecondaryIds(BANNER_2, FULL_2);

        // The primaries are asked offline and fail; the secondaries are asked once back online.
        shadowOf(cm).setActiveNetworkInfo(null);
        FunctionLibrary.startLoadAds();
        FunctionLibrary.setBannerIsTop(true);
        FunctionLibrary.doRequestFullAd();
        // The network comes back before the looper runs, so the follow-up requests with the
        // secondary units, posted after the primaries fail, find it online.
        shadowOf(cm).setActiveNetworkInfo(network);
        idle();

        assertTrue(FunctionLibrary.isBannerLoaded());
        FrameLayout frame = gameFrame(activity);
        assertEquals(1, frame.getChildCount());
        // The frame holds exactly one child, and it carries BANNER_2, so the failed primary banner
        // is not left beside it.
        assertEquals(BANNER_2, ((AdView) frame.getChildAt(0)).getAdUnitId());
        // The secondary banner keeps the place that the game gave the first one.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) frame.getChildAt(0).getLayoutParams()).gravity);
        // True means an interstitial from FULL_2 is loaded and ready to show.
        assertTrue(FunctionLibrary.isFullAdFinished());

        FunctionLibrary.doShowFullAd();
        idle();
        // A secondary interstitial ends with the same onInterstitialClosed callback as a primary
        // one.
        assertTrue(GameCallbacks.heard.contains("onInterstitialClosed"));
    }

    @Test
    public void offlineNothingLoadsAndSecondaryFullFailuresStopRequests() {
        Robolectric.buildActivity(AppActivity.class).setup();
        FunctionLibrary.setAdmobSecondaryIds(BANNER_2, FULL_2);
        shadowOf(cm).setActiveNetworkInfo(null);

        FunctionLibrary.startLoadAds();
        // Each request is idled before the next, so its failure is counted first; the loop uses up
        // the whole failure allowance.
        for (int i = 0; i < AdmobLibrary.MAX_FULL_TOTAL_FAIL_TIMES; i++) {
            FunctionLibrary.doRequestFullAd();
            idle();
        }
        assertFalse(FunctionLibrary.isBannerLoaded());
        assertFalse(FunctionLibrary.isFullAdFinished());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Once the limit is reached, a request made online still loads nothing, so the network
        // coming back does not reset the count.
        FunctionLibrary.doRequestFullAd();
        idle();
        assertFalse(FunctionLibrary.isFullAdFinished());
    }

    @Test
    public void rejectedDevicesLoadNothing() {
        // ShadowBuild.setDevice sets Build.DEVICE. "HWDRA-MG" below differs only in case from the
        // device that DeviceToolsTest expects isExcludeDevice to reject.
        ShadowBuild.setDevice("bali");
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        FunctionLibrary.startLoadAds();
        idle();
        assertEquals(0, gameFrame(activity).getChildCount());

        ShadowBuild.setDevice("HWDRA-MG");
        // A new activity is built so that FunctionLibrary's fresh ad library reads the device
        // value just set.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        FunctionLibrary.startLoadAds();
        FunctionLibrary.doRequestFullAd();
        idle();
        assertEquals(0, gameFrame(activity).getChildCount());
        assertFalse(FunctionLibrary.isFullAdFinished());
    }
}
