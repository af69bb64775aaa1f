/*
 * Robolectric tests that drive FunctionLibrary's static helpers against a live AppActivity: moving
 * a picture into DCIM/Screenshots, sharing an image or text through a chooser, opening Play Store
 * and web links, and vibrating. Each test gets a fresh activity from start(), built after external
 * storage is marked mounted. The helpers are called without the activity, yet their intents show
 * up on that activity's shadow. Results are read back through Robolectric shadows (the
 * started-intent queue and the shadow vibrator) and through files on disk.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVibrator;

/** Pictures into the gallery, sharing, store and web links, and vibration. */
@RunWith(RobolectricTestRunner.class)
public class PicturesLinksShakeTest {
    /**
     * Rebuilt by start() before every test, so each test reads only the intents its own calls
     * started.
     */
    private AppActivity activity;

    @Before
    public void start() {
        // Marked mounted before the activity is built, so both the activity and the picture
        // helpers find writable external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Writes the three bytes 1, 2, 3 to a file in the activity's cache directory, so copies and
     * shared streams can be checked byte for byte.
     */
    private File picture(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        return file;
    }

    /**
     * Pops the next started intent off the shadow's queue; each call consumes one, so tests read
     * intents in the order the helpers fired them.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void copiesPictureIntoScreenshots() throws Exception {
        File src = picture("shot.png");

        assertTrue(FunctionLibrary.doCopyPictureToPhoto(src.getPath(), "game.png"));
        // The copy lands under getScreenshotsPath() + "/DCIM/Screenshots" with the new name, and
        // the next check shows the source is deleted, so the helper moves the picture rather than
        // copying it.
        File copy = new File(FunctionLibrary.getScreenshotsPath() + "/DCIM/Screenshots/game.png");
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(copy.toPath()));
        assertFalse(src.exists());
    }

    @Test
    public void missingOrUnwritablePictureCopiesNothing() throws Exception {
        // A source that does not exist still returns true, yet no file is created under the new
        // name.
        assertTrue(FunctionLibrary.doCopyPictureToPhoto(activity.getCacheDir() + "/none.png", "none.png"));
        assertFalse(new File(FunctionLibrary.getScreenshotsPath() + "/DCIM/Screenshots/none.png").exists());

        // A folder stands where the copy would go: the copy fails and the source stays.
        File src = picture("shot.png");
        assertTrue(new File(FunctionLibrary.getScreenshotsPath() + "/DCIM/Screenshots/game.png").mkdirs());
        // With game.png already a directory, the write fails and the helper returns false instead
        // of true.
        assertFalse(FunctionLibrary.doCopyPictureToPhoto(src.getPath(), "game.png"));
        assertTrue(src.exists());
    }

    @Test
    public void sharesImageThroughChooser() throws Exception {
        FunctionLibrary.doShareImage(picture("shot.png").getPath(), "Title", "Look");
        Intent send = sent(Intent.ACTION_SEND);
        assertEquals("Look", send.getStringExtra(Intent.EXTRA_TEXT));
        // The stream URI points at a file whose bytes match the shared picture.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(stream.getPath()).toPath()));

        // A bare name with no folder is taken as a picture already in DCIM/Screenshots and is
        // shared as a file URI there.
        FunctionLibrary.doShareImage("game.png", "Title", "Look");
        assertEquals(Uri.fromFile(new File(FunctionLibrary.getScreenshotsPath() + "/DCIM/Screenshots/game.png")),
                sent(Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void sharesTextThroughChooser() {
        FunctionLibrary.doShareText("I won");
        Intent send = sent(Intent.ACTION_SEND);
        assertEquals("text/plain", send.getType());
        assertEquals("I won", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Every share is wrapped in ACTION_CHOOSER; this checks that wrapper, pulls the inner intent
     * out of EXTRA_INTENT and fails if its action differs from the one expected.
     */
    private Intent sent(String action) {
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, send.getAction());
        return send;
    }

    @Test
    public void opensStoreAndWebLinks() {
        // Each link starts one activity whose data string is the link: a market search by
        // publisher, the https store details page for this package, and the web URL unchanged.
        FunctionLibrary.doListDeveloperApps("CardDev");
        assertEquals("market://search?q=pub:CardDev", started().getDataString());
        FunctionLibrary.doRate();
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                started().getDataString());
        FunctionLibrary.openWebUrl("https://example.org/help");
        assertEquals("https://example.org/help", started().getDataString());
    }

    @Test
    public void storeUrlLaunchesInstalledAppElseOpensStorePage() {
        // Passing the test's own package counts as an installed app, so its launch activity,
        // AppActivity, is started; an unknown package falls back to a market details link.
        FunctionLibrary.doOpenStoreUrl(activity.getPackageName());
        assertEquals(AppActivity.class.getName(), started().getComponent().getClassName());

        FunctionLibrary.doOpenStoreUrl("com.missing.game");
        assertEquals("market://details?id=com.missing.game", started().getDataString());
    }

    @Test
    public void shakesLoopsAndStops() {
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        // doShake takes seconds: 3 gives one 3000 ms vibration.
        FunctionLibrary.doShake(3);
        assertEquals(3000, vibrator.getMilliseconds());

        FunctionLibrary.doLoopShake(true);
        // Looping uses the pattern 1000, 2000, 2000, 50 ms with repeat index 0, so the whole
        // pattern restarts from its first entry until it is cancelled.
        assertArrayEquals(new long[] {1000, 2000, 2000, 50}, vibrator.getPattern());
        assertEquals(0, vibrator.getRepeat());
        assertTrue(vibrator.isVibrating());

        FunctionLibrary.doCancelShake();
        assertFalse(vibrator.isVibrating());
    }
}
