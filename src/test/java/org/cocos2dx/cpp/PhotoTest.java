/*
 * Walks the photo flow: the gallery or camera request is answered through the shadow activity,
 * then the crop request into the cache file. Each answer is fed back as an activity result, which
 * AppActivity passes to ImagePicker. Once the crop is answered, exactly one onImageSaved with the
 * cache path must reach the game. A cancelled camera shot must lead to no crop and no callback.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The photo: gallery or camera, then the crop into the cache file, then onImageSaved. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GameCallbacks.Function.class})
public class PhotoTest {
    // The gallery's answer returns this uri, and the crop request must then carry it as its data.
    private static final Uri PICKED = Uri.parse("content://media/external/images/media/7");

    // Idling lets startup callbacks run; clearing heard afterwards keeps only this test's photo
    // callbacks.
    private ShadowActivity start() {
        ShadowActivity phone = shadowOf(Robolectric.buildActivity(AppActivity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        GameCallbacks.heard.clear();
        return phone;
    }

    /** Checks the next request and answers it with OK and data, as the other app would. */
    private void answer(ShadowActivity phone, String action, int code, Intent data) {
        // getNext removes the request from the queue, so the next call sees the crop request that
        // follows it.
        IntentForResult started = phone.getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(code, started.requestCode);
        phone.receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    // The cache file is in the external cache dir. A 9×16 JPEG is written into it before the crop
    // is answered with request code 3, as the crop app would.
    private void cropThenSaved(ShadowActivity phone, Uri source) throws Exception {
        File file = new File(FunctionLibrary.getCacheImagePath());
        assertEquals(RuntimeEnvironment.getApplication().getExternalCacheDir(), file.getParentFile());
        Uri cache = Uri.fromFile(file);
        // peek leaves the crop request queued, so answer can still take it.
        IntentForResult crop = phone.peekNextStartedActivityForResult();
        assertEquals(source, crop.intent.getData());
        assertEquals(cache, crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        answer(phone, "com.android.camera.action.CROP", 3, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // The whole list must equal one entry: one onImageSaved with the cache path and no other
        // callback.
        assertEquals("[onImageSaved " + FunctionLibrary.getCacheImagePath() + "]", GameCallbacks.heard.toString());
    }

    @Test
    public void galleryPhotoIsCroppedAndSaved() throws Exception {
        ShadowActivity phone = start();
        FunctionLibrary.getPhotoByGallery();
        // The gallery uses request code 2, and the picked uri comes back in the result's data.
        answer(phone, Intent.ACTION_PICK, 2, new Intent().setData(PICKED));
        cropThenSaved(phone, PICKED);
    }

    @Test
    public void cameraPhotoIsCroppedAndSaved() throws Exception {
        ShadowActivity phone = start();
        FunctionLibrary.getPhotoByCamera();
        // The camera is told to write straight into the cache file, and the crop then starts from
        // that same file uri.
        Uri shot = phone.peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(Uri.fromFile(new File(FunctionLibrary.getCacheImagePath())), shot);
        // The camera uses request code 1 and answers with null data, since the photo is already in
        // the file.
        answer(phone, MediaStore.ACTION_IMAGE_CAPTURE, 1, null);
        cropThenSaved(phone, shot);
    }

    @Test
    public void cancelledShotDoesNothing() {
        ShadowActivity phone = start();
        FunctionLibrary.getPhotoByCamera();
        // A cancelled result starts no crop request and sends no callback.
        phone.receiveResult(phone.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(phone.getNextStartedActivityForResult());
        assertTrue(GameCallbacks.heard.isEmpty());
    }
}
