/*
 * Reads four keys straight from FirebaseHandler without starting an activity, so init never runs
 * and the built-in table supplies every answer.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import org.cocos2dx.cpp.firebase.FirebaseHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Before FirebaseHandler.init has run (in this JVM), answers come from its built-in table. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseHandlerBuiltInTest {
    @Test
    public void builtInTableAnswersBeforeInit() {
        assertEquals(396, FirebaseHandler.getRemoteConfig("deal_1st"));
        assertEquals(0, FirebaseHandler.getRemoteConfig("rate_btn_show"));
        assertEquals(5, FirebaseHandler.getRemoteConfig("front_random_count"));
        // A key missing from the table yields 1.
        assertEquals(1, FirebaseHandler.getRemoteConfig("no_such_key"));
    }
}
