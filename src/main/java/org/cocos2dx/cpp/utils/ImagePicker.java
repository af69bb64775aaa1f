/*
 * Lets the user shoot or pick a picture, crops it to the screen's proportions and size, and
 * reports the saved file's path to native code. The request codes double as step markers in
 * onActivityResult. imgUri carries the current file between steps: first the camera's target, then
 * the crop's output. Beside this flow are standalone static helpers that name files, map between
 * paths and MediaStore URIs, and write a bitmap as JPEG.
 */
package org.cocos2dx.cpp.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.cpp.FunctionLibrary;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Photo flow: openCamera or openPhoto, then onActivityResult, then startPhotoZoom crops into
 * savePath/photoName. On PHOTORESULT the path goes to native code. All state is static, and init
 * must run first.
 */
public class ImagePicker {

    private static String TAG = "QQQ_ImagePicker";

    private static ImagePicker instance;
    public static final int NONE = 0;
    public static final int PHOTOGRAPH = 1;// 拍照
    public static final int PHOTOZOOM = 2; // 从相册选择
    public static final int PHOTORESULT = 3;// 结果
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Null until openCamera or startPhotoZoom sets it; PHOTOGRAPH and PHOTORESULT both read it, so
     * its value depends on which step ran last.
     */
    private static Uri imgUri;
    private static String savePath = "";
    private static String photoName = "";// 拍摄的照片
    /**
     * Defaults used until init replaces them with the display size; they serve as both the crop
     * aspect ratio and the crop output size in pixels.
     */
    private static float mViewWidth = 720;
    private static float mViewHeight = 1280;
    private static Activity activity;

    public static String createFileName() {
        // The quoted 'IMG' is literal text, so names look like IMG_ followed by date and time to
        // the second; two calls in the same second return the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        Date date = new Date(System.currentTimeMillis());
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 从 uri 解码图片
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        // Try-with-resources closes the stream; a missing file throws FileNotFoundException, an
        // IOException, so the method returns null, as it also does when the data cannot be
        // decoded.
        try (InputStream is = activity.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    public static String getCacheImagePath() {
        // After init this is the external cache directory plus "/photoCache.jpg".
        return savePath + "/" + photoName;
    }

    /**
     * 通过图片路径获取uri
     *
     * @param imageFile 文件path路径
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // With no row, an existing file is registered as a new row and its URI returned; a
            // missing file gives null.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private Uri getImgUri() {
        Log.d(TAG, savePath + "");
        //判断是否有这个路径
        File imageDir = new File(savePath);
        File parentPath = imageDir.getParentFile();
        if (parentPath != null && !parentPath.exists()) {
            parentPath.mkdirs();
        }
        // Replaces photoName with a millisecond timestamp name, which changes what
        // getCacheImagePath returns from then on.
        photoName = System.currentTimeMillis() + ".jpg";
        File imagePath = new File(savePath, photoName);
        return Uri.fromFile(imageDir);
    }

    public static ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    /**
     * 根据Uri获取真实文件地址
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        // A URI with no scheme or the file scheme gives its path. A content URI gives the DATA
        // column of its first row. Any other scheme, an empty cursor or a missing column gives
        // null.
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    public static void openCamera() {
        File imageDir = new File(savePath);
        // The directory must exist before the camera app can write the photo into it.
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        // Kept so the PHOTOGRAPH result can send the same file to cropping.
        imgUri = Uri.fromFile(new File(getCacheImagePath()));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        // The result arrives in onActivityResult under PHOTOGRAPH.
        activity.startActivityForResult(intent, PHOTOGRAPH);
    }

    public static void openPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // The chosen image's URI comes back in the result intent's data under PHOTOZOOM.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        activity.startActivityForResult(intent, PHOTOZOOM);
    }

    /**
     * 保存文件到手机sd卡
     */
    public static void savePhotoToSDCard(String path, String photoName, Bitmap photoBitmap) {
        // Does nothing unless external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();//创建文件夹
            }
            File photoFile = new File(path, photoName); //指定路径下的目标文件
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(photoFile);
                // A null bitmap leaves an empty file behind; compression uses JPEG at quality 100.
                if (photoBitmap != null) {
                    if (photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                        fileOutputStream.flush();
                    }
                }
            } catch (FileNotFoundException e) {
                // A file left over from a failed open or write is deleted before the stack trace
                // is printed.
                photoFile.delete();
                e.printStackTrace();
            } catch (IOException e) {
                photoFile.delete();
                e.printStackTrace();
            } finally {
                // The stream is closed on every path, including after an exception.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void init(final Activity activity) {
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        // Display size in pixels, e.g. 720 by 1280, later used to set the crop's shape and output
        // size.
        mViewWidth = display.getWidth();
        mViewHeight = display.getHeight();
        Log.e(TAG, "init: w = " + mViewWidth);
        Log.e(TAG, "init: h = " + mViewHeight);
        ImagePicker.activity = activity;
        // The path comes from the activity held by Cocos2dxHelper, not the activity passed in.
        savePath = Cocos2dxHelper.getActivity().getExternalCacheDir().toString();
        // A fixed name, so each crop overwrites the previous one.
        photoName = "photoCache.jpg";
    }

    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Any result other than OK, including the user cancelling, ends the flow here.
        if (resultCode != Activity.RESULT_OK) { //此处的 RESULT_OK 是系统自定义得一个常量
            Log.e(TAG, "error onActivityResult resultCode = " + resultCode);
            return;
        }
        // 可以根据多个请求代码来作相应的操作
        Log.e(TAG, "on activity result " + requestCode + " " + resultCode);
        // Request codes other than the three steps fall through the switch and are ignored.
        switch (requestCode) {
            case PHOTOZOOM:
                if (data == null) {
                    Log.e(TAG, "data is null");
                    return;
                }
                if (data.getData() == null) {
                    Log.e(TAG, "data.getData() is null");
                    return;
                }
                startPhotoZoom(data.getData());
                break;
            case PHOTOGRAPH:
                if (imgUri == null) {
                    Log.e(TAG, "PHOTOGRAPH imgUri is null");
                    return;
                }
                startPhotoZoom(imgUri);
                break;
            case PHOTORESULT:
                // Decoding only checks that the crop wrote a readable image; native code receives
                // the path, not the bitmap.
                Bitmap bitmap = decodeUriAsBitmap(imgUri);
                if (bitmap == null) {
                    Log.e(TAG, "bitmap is null");
                    return;
                }

                Log.e(TAG, "send select image success to c++");
                ((Cocos2dxActivity)activity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the GL thread so the native callback runs there rather than on
                        // the UI thread.
                        FunctionLibrary.onImageSaved(getCacheImagePath());
                    }
                });
                break;
        }
    }

    public void startPhotoZoom(Uri uri) {

        Log.d(TAG, "imgUri = " + imgUri);

        Log.d(TAG, "excache = " + Cocos2dxHelper.getActivity().getExternalCacheDir());

        // Reset before cropping, so the PHOTORESULT step reads the crop output and not the camera
        // or gallery source.
        imgUri = Uri.fromFile(new File(savePath, photoName));

        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // With a 720 by 1280 display, this asks for a 720:1280 crop with a 720 by 1280 pixel
        // output.
        int ww = (int) mViewWidth;
        int hh = (int) mViewHeight;
        // aspectX aspectY 是宽高的比例
        if (Build.MANUFACTURER.contains("HUAWEI")) {
            intent.putExtra("aspectX", ww);
            intent.putExtra("aspectY", hh);
        } else {
            intent.putExtra("aspectX", ww);
            intent.putExtra("aspectY", hh);
        }
        intent.putExtra("scale", true);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", ww);
        intent.putExtra("outputY", hh);
        // With return-data false, the cropped image is written to the EXTRA_OUTPUT file instead of
        // being returned in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        activity.startActivityForResult(intent, PHOTORESULT);
    }

}
