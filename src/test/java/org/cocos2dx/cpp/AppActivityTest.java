package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start: AppActivity goes through its whole lifecycle and sets up what the game calls. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startsAndSetsUpTheBridges() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();

        assertEquals(396, FunctionLibrary.getRemoteConfig("deal_1st"));
        assertTrue(GameServiceLibrary.getIsInitialized());

        controller.pause().stop().destroy();
    }
}
