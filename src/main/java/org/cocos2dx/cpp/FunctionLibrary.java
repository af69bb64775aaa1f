/*
 * Static bridge between the game's native engine and Android services: banner and interstitial ads
 * through AdmobLibrary, analytics and remote config through FirebaseHandler, image picking,
 * sharing, clipboard, vibration, store links, achievements and device details. initData stores the
 * activity and layout in static fields and builds the ad and Firebase helpers, and every later
 * call reads that shared state. Ad and Firebase calls do nothing or return a default while their
 * helper is null, but the other methods use mActivity without a check, so initData must run first.
 * The native methods go the other way, into engine code, and UI work is moved onto the main thread
 * with runOnUiThread.
 */
package org.cocos2dx.cpp;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.instantapps.InstantApps;
import com.google.android.gms.instantapps.PackageManagerCompat;

import game.card.solitaire.klondike.classic.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.cocos2dx.cpp.firebase.FirebaseHandler;
import org.cocos2dx.cpp.utils.ImagePicker;
import org.cocos2dx.cpp.utils.Tools;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * All members are static, so there is a single copy of this state per process, and it is replaced
 * whenever initData runs again.
 */
public class FunctionLibrary {
    /**
     * Set only by initData. It serves as the context for system services, intents, resources and
     * UI-thread posting throughout the class.
     */
    private static Activity mActivity;
    private static AdmobLibrary mAdmobLib;
    private static FrameLayout mFrameLayout;
    private static FirebaseHandler mFirebaseHandler;

    /**
     * Set to true by setAdmobNativeAds when a non-empty id is given. Nothing in this class resets
     * them to false.
     */
    private static boolean mIsBannerNativeAds;
    private static boolean mIsFullNativeAds;

    /**
     * Must run before any other method here. It builds a new AdmobLibrary and FirebaseHandler on
     * each call, replacing the previous ones.
     */
    public static void initData(Cocos2dxActivity activity, FrameLayout layout,
            String bannerId, String interId) {
        mActivity = activity;
        mFrameLayout = layout;
        mAdmobLib = new AdmobLibrary(activity, layout, bannerId, interId);
        // Both check listeners always return true, so these checks never hold back a banner or a
        // full-screen ad.
        mAdmobLib.setBannerCheckListener(new AdmobLibrary.BannerCheckListener() {
            @Override
            public boolean canProceed() {
                return true;
            }
        });
        mAdmobLib.setFullCheckListener(new AdmobLibrary.FullCheckListener() {
            @Override
            public boolean canProceed() {
                return true;
            }
        });

        mFirebaseHandler = new FirebaseHandler();
        mFirebaseHandler.init(activity);
    }


    /**
     * Ignored when initData has not run. The ids are passed through unchanged.
     */
    public static void setAdmobSecondaryIds(String bannerId, String fullId){
        if (mAdmobLib != null){
            mAdmobLib.setSecondaryUnitIds(bannerId,fullId);
        }
    }
    /**
     * Each flag is set only for a non-null, non-empty id, so passing null or "" leaves the earlier
     * value in place.
     */
    public static void setAdmobNativeAds(String bannerId, String fullId){
        if(bannerId != null && !bannerId.isEmpty()){
            mIsBannerNativeAds = true;
        }
        if(fullId != null && !fullId.isEmpty()){
            mIsFullNativeAds = true;
        }
    }

    /**
     * Loading is skipped on devices that isCanShowBannerAdDevice rejects, as well as before
     * initData.
     */
    public static void startLoadAds(){
        if (isCanShowBannerAdDevice()&&mAdmobLib!=null){
            mAdmobLib.startLoadAds();
        }
    }


    public static void onPause(){
        if(mAdmobLib != null){
            mAdmobLib.onPause();
        }
    }

    public static void onResume(){
        if(mAdmobLib != null){
            mAdmobLib.onResume();
        }
    }

    public static void onDestroy(){
        if(mAdmobLib != null){
            mAdmobLib.onDestroy();
        }
    }

    /**
     * Declared native, so the body lives in the loaded native library and a Java call goes into
     * engine code. The same holds for the other native methods below.
     */
    public native static void onImageSaved(String a_path);

    public static void getPhotoByGallery() {
        Log.e(TAG, "getPhotoByGallery");
        ImagePicker.getInstance().openPhoto();
    }

    public static void getPhotoByCamera() {
        ImagePicker.getInstance().openCamera();
    }

    public static String getCacheImagePath() {
        return ImagePicker.getInstance().getCacheImagePath();
    }

    /**
     * Returns false while no ad helper exists, so callers cannot tell "not initialised" apart from
     * "not loaded yet".
     */
    public static boolean isBannerLoaded(){
        boolean isLoaded = false;
        if (mAdmobLib != null){
            isLoaded = mAdmobLib.isBannerLoaded();
        }
        return isLoaded;
    }

    public native static void onBannerShow();

    public static void setBannerVisible(boolean visible){
        if (mAdmobLib != null){
            mAdmobLib.setBannerVisible(visible);
        }
    }

    public static void setBannerIsTop(boolean isTop){
        if (mAdmobLib != null){
            mAdmobLib.setBannerIsTop(isTop);
        }
    }

    /**
     * Returns 0 before initData. getBannerHeight does the same, so a 0 size also means there is no
     * ad helper.
     */
    public static float getBannerWidth(){
        float width = 0;
        if (mAdmobLib != null){
            width = mAdmobLib.getBannerWidth();
        }
        return width;
    }

    public static float getBannerHeight(){
        float height = 0;
        if (mAdmobLib != null){
            height = mAdmobLib.getBannerHeight();
        }
        return height;
    }

    public static void doCopyToClipboard(final String text){
        // The clipboard is set on the UI thread, and text is captured as a final so the Runnable
        // can read it later. The clip label is fixed and only the text matters.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label",text);
                clipboard.setPrimaryClip(clip);
            }
        });


    }

    public static void doSendEmail(){
    }

    /**
     * Does nothing when mActivity is null. The toast is shown on the UI thread with the short
     * duration.
     */
    public static void doAlert(final String message){
        if (mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity,message,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * True only when FLAG_SYSTEM is clear, meaning the package is not part of the system image.
     */
    public static boolean filterApp(ApplicationInfo info) {
        return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;//屏蔽系统app
    }

    /**
     * Builds "package;label" pairs joined by commas, with spaces removed from each label. For
     * example, two user apps give "a.b;MyGame,c.d;Notes". Packages without a versionName are
     * skipped, and the result is "" when nothing matches.
     */
    public static String getInstallApps(){
        PackageManager pm = mActivity.getPackageManager();
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);

        String apps = "";

        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo pi = installedPackages.get(i);
            // 过滤掉系统app
            if ((null != pi.versionName) && filterApp(pi.applicationInfo)){

                String appname = (pi.applicationInfo.loadLabel(mActivity.getPackageManager()).toString()).replaceAll(" ","");
                String packname = pi.packageName;

                String temp = packname+";"+appname;
                // The empty check keeps a leading comma off the first entry.
                if(apps.length() == 0){
                    apps = temp;
                }else{
                    apps += "," + temp;
                }
            }
        }
        return apps;
    }

    /**
     * Tries sources in order and returns the first non-empty one: the Wi-Fi MAC, then the IMEI,
     * then the SIM serial, each with its own prefix. Any exception, or no usable value, gives "".
     */
    public static String getDeviceIdentify(){
        String identify = "";

        try {
            String imei = "";
            String sn = "";
            String mac = "";

            WifiManager wm = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wm.getConnectionInfo();
            if(wi != null){
                mac = wi.getMacAddress();
                if ((mac != null) && (mac.length()>0)){
                    // The MAC gets a "wifi" prefix and loses its colons, so "aa:bb:cc:dd:ee:ff"
                    // becomes "wifiaabbccddeeff".
                    mac = "wifi"+mac;
                    mac = mac.replaceAll(":","");
                    Tools.print("func getDeviceIdentify: " + mac);

                    return mac;
                }
            }

            // Phone identifiers are read only when READ_PHONE_STATE is granted. Without it the
            // method goes straight to returning "".
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
                if ((imei != null) && (imei.length()>0)){
                    imei = "imei"+imei;
                    Tools.print("func deviceId: " + imei);

                    return imei;
                } else{
                    // The SIM serial is tried only when the IMEI is null or empty, and is returned
                    // with an "sn" prefix.
                    sn = tm.getSimSerialNumber();
                    if ((sn != null) && (sn.length()>0)) {
                        sn = "sn"+sn;

                        Tools.print("func deviceid: " + sn);
                        return sn;
                    }
                }
            }
        } catch (Exception e) {
        }
        return identify;
    }

    public static String getMemoryFree(){
        return "";
    }

    public static String getTotalMemory(){
        return "";
    }

    public static String getInternalToatalSpace(){
        return "";
    }

    /**
     * Copies into DCIM/Screenshots on external storage, asks the media scanner to index the copy,
     * then deletes the source. Returns false when storage is not mounted, its path is null or the
     * copy fails.
     */
    public static boolean doCopyPictureToPhoto(String srcPath, String fileName){
        String dirPath = null;

        // dirPath stays null when storage is not mounted, and the next check then returns false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (sdCardPath == null)
                return false;
            dirPath = sdCardPath + "/DCIM/Screenshots/";
        }

        if (dirPath == null){
            return false;
        }

        File dir = new File(dirPath);
        // The target folder is created on demand, including any missing parent folders.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        try {
            File srcFile = new File(srcPath);
            // A missing source is not treated as an error: nothing is copied and the method still
            // returns true.
            if (srcFile.exists()) {
                try (InputStream is = new FileInputStream(srcPath);
                        FileOutputStream ops = new FileOutputStream(dirPath + fileName)) {
                    // The whole file is read in a single read into a buffer sized from
                    // available(), and exactly the bytes read are written. try-with-resources
                    // closes both streams before the scan starts.
                    byte[] buffer = new byte[is.available()];
                    ops.write(buffer, 0, is.read(buffer));
                }

                // 通知媒体库扫描新图片
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    // Android versions before KITKAT are asked to index the file through a
                    // broadcast, and newer ones through MediaScannerConnection.
                    mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(new File(dirPath + fileName))));
                } else {
                    MediaScannerConnection.scanFile(mActivity, new String[]{dirPath + fileName}, null, null);
                }
                // The source is deleted only after the copy and the scan request, and an exception
                // earlier skips the delete.
                srcFile.delete();
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * A filename containing "/" is treated as a full path and first copied to share.png in the
     * external cache dir. Any other name is looked up in DCIM/Screenshots. The result is then sent
     * through a share chooser.
     */
    public static void doShareImage(String filename,String title,String content){
        String path = null;

        if (filename != null && filename.contains("/"))
        {
            File sharefile = new File(mFrameLayout.getContext().getExternalCacheDir(), "share.png");

            Tools.print("func share file type is " + sharefile.getAbsolutePath());

            //读取sdcard图片
            try (InputStream is = new FileInputStream(filename);
                    OutputStream ops = new FileOutputStream(sharefile))
            {
                // The copy goes in 1024-byte chunks until read returns -1.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer,0,1024)) != -1 ){
                    ops.write(buffer, 0, len);
                }

                ops.flush();
            }
            catch (Exception e)
            {
                Tools.print("doShareImage"  + e.getMessage().toString());
            }

            // path is set even when the copy above threw, so the share still goes ahead with
            // whatever share.png holds.
            path = sharefile.getPath();

        }
        else
        {
            // When storage is not mounted, path stays null and the check below ends the method
            // without sharing.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                if (sdCardPath.isEmpty())
                    return;

                path = sdCardPath + "/DCIM/Screenshots/" + filename;
            }

        }

        if(path == null || path.isEmpty()){
            return ;
        }

        try {
            Intent i = new Intent(Intent.ACTION_SEND);

            // FLAG_ACTIVITY_NEW_TASK plus a file Uri with read permission. The same title is used
            // as subject and the content as body text.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path))).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.putExtra(Intent.EXTRA_TEXT, content);
            i.putExtra(Intent.EXTRA_SUBJECT, title);
            i.setType("image/*");

            mActivity.startActivity(Intent.createChooser(i, "Share"));

        } catch (Exception e) {
            Tools.print("func " + e.getMessage());
        }
    }

    /**
     * The one string is used as both the body text and the subject. Failures are caught and logged
     * through Tools.print.
     */
    public static void doShareText(String title) {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra(Intent.EXTRA_TEXT, title);
            i.putExtra(Intent.EXTRA_SUBJECT, title);
            i.setType("text/plain");

            mActivity.startActivity(Intent.createChooser(i, "Share"));
        } catch (Exception e) {
            Tools.print("func doShareText: " + e.getMessage().toString());
        }
    }

    /**
     * Stops any vibration, including the endless loop started by doLoopShake.
     */
    public static void doCancelShake() {
        Vibrator vibrator=(Vibrator) mActivity.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.cancel();
    }

    public static void doLoopShake(boolean bool) {
        Vibrator vibrator=(Vibrator) mActivity.getSystemService(Service.VIBRATOR_SERVICE);
        //停、振、停、振，0代表从头循环
        long[] pattern = {1000, 2000, 2000, 50};
        // With repeat index 0 the pattern plays again and again, so one cycle lasts
        // 1000+2000+2000+50 = 5050 ms until doCancelShake is called.
        vibrator.vibrate(pattern, 0);
    }

    public static void doShake(int second) {
        Vibrator vibrator=(Vibrator) mActivity.getSystemService(Service.VIBRATOR_SERVICE);
        // The argument is in seconds and is turned into milliseconds, so doShake(2) vibrates for
        // 2000 ms.
        vibrator.vibrate(second*1000);
    }

    public static void doListDeveloperApps(String developerName) {
        try {
            // Opens the store app's search for the given publisher. Failures, such as no app
            // handling market: links, are printed and ignored.
            String url="market://search?q=pub:"+developerName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches the package when it is installed and otherwise opens its store details page. The
     * installed check compares package names exactly.
     */
    public static void doOpenStoreUrl(String packageName) {
        PackageManager packageManager = mActivity.getPackageManager();
        List<PackageInfo> packageInfo = packageManager.getInstalledPackages(0);
        //记录是否检测到该安装包
        boolean isInstalled = false;
        //循环检测所有应用程序
        for (int i = 0; i < packageInfo.size(); i++) {
            //为PackageInfo类型对象赋值
            PackageInfo packInfo = packageInfo.get(i);
            //判断PackageInfo是否存在并且其包名是否为要检测的
            if (packInfo != null && packInfo.packageName.equals(packageName)) {
                //如果要检测的应用程序已安装，将变量值改为true
                isInstalled = true;
                // The loop stops at the first match, since one is enough to decide.
                break;
            }
        }
        try {
            if (!isInstalled) {
                String url="market://details?id="+packageName;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mActivity.startActivity(intent);
            }else {
                // Any failure when starting the activity, including a null launch intent, is
                // caught below and only printed.
                Intent launchIntent= mActivity.getPackageManager().getLaunchIntentForPackage(packageName);
                mActivity.startActivity(launchIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the instant-app cookie as a string, or "" when there is none or no package manager.
     */
    public static String getCookieByInstantApp() {
        Log.e("QQQ_Instant", "getCookieByInstantApp");
        String s = "";
        PackageManagerCompat packageManager = InstantApps.getPackageManager(mActivity);
        if(packageManager != null){
            byte[] cookie = packageManager.getInstantAppCookie();
            // 读取后清除cookie
            packageManager.setInstantAppCookie(null);
            if (cookie != null && cookie.length > 0) {
                // The bytes are decoded with the platform default charset.
                s = new String(cookie);
                Log.e("QQQ_Instant", "getCookieByInstantApp s = " + new String(cookie));
            }
        }
        return s;
    }

    /**
     * Returns "" when the version name is null or empty, when there is no package manager, or when
     * the lookup throws.
     */
    public static String getCurVersionName() {
        String strVersion = "";
        try {
            PackageManager packageManager = mActivity.getPackageManager();
            if (packageManager != null) {
                PackageInfo localPackageInfo = packageManager.getPackageInfo(mActivity.getPackageName(), 0);
                strVersion = localPackageInfo.versionName;
                if (strVersion == null || strVersion.length() <= 0) {
                    return "";
                }
            }
        } catch (Exception e) {
            Tools.print("func getVersionName" + e.getMessage());
        }
        return strVersion;
    }

    public static int getCurVersionCode() {
        int versionCode = 0;
        try {
            PackageManager packageManager = mActivity.getPackageManager();
            if (packageManager != null) {
                // Stays 0 when the package manager is null or the lookup throws.
                versionCode = packageManager.getPackageInfo(mActivity.getPackageName(), 0).versionCode;

            }
        } catch (Exception e) {
            Tools.print("fun VersionInfo: " + e.getMessage());
        }

        return versionCode;
    }

    public static String getOnlineParam(String strName) {
        return "0";
    }

    /**
     * Falls back to 1 when Firebase was never set up. Otherwise the handler's value is returned.
     */
    public static int getRemoteConfig(String key){
        int result = 1;
        if(mFirebaseHandler != null){
            result = mFirebaseHandler.getRemoteConfig(key);
        } else {
            Tools.print("func firebase getRemoteConfig error mFirebaseHandler is null");
        }

        return result;
    }

    public static void doRequestFullAd(){
        if(mAdmobLib != null){
            mAdmobLib.doRequestFullAd();
        }
    }
    /**
     * Reports whether an interstitial is loaded and ready to show, and false before initData.
     */
    public static boolean isFullAdFinished(){
        if(mAdmobLib != null){
            return mAdmobLib.isFullAdLoaded();
        }
        return false;
    }
    public static void doShowFullAd(){
        if(mAdmobLib != null){
            mAdmobLib.doShowFullAd();
        }
    }

    private static String TAG = "QQQ_function";

    /**
     * These event methods forward to FirebaseHandler and are ignored when it is null.
     */
    public static void doEventByName(String name){
        if(mFirebaseHandler != null){
            mFirebaseHandler.doEventByName(name);
        }
    }

    public static void doEventValue(String name, int value){
        if(mFirebaseHandler != null){
            mFirebaseHandler.doEventValue(name,value);
        }
    }

    public static void doEventPageStart(String pageName){
        if(mFirebaseHandler != null){
            mFirebaseHandler.doEventPageStart(pageName);
        }
    }

    public static void doEventPageEnd(String pageName){
        if(mFirebaseHandler != null){
            mFirebaseHandler.doEventPageEnd(pageName);
        }
    }


    /**
     * Maps the twelve known codes to achievement ids held in string resources. Any other code
     * leaves the id null and returns without doing anything.
     */
    public static void doUnlockAchievement(int code){
        mAchievementID = null;
        if (code == 202101){
            mAchievementID = mActivity.getString(R.string.achievement_2021_01);
        }else if (code == 202102){
            mAchievementID = mActivity.getString(R.string.achievement_2021_02);
        }else if (code == 202103){
            mAchievementID = mActivity.getString(R.string.achievement_2021_03);
        }else if (code == 202104){
            mAchievementID = mActivity.getString(R.string.achievement_2021_04);
        }else if (code == 202105){
            mAchievementID = mActivity.getString(R.string.achievement_2021_05);
        }else if (code == 202106){
            mAchievementID = mActivity.getString(R.string.achievement_2021_06);
        }else if (code == 202107){
            mAchievementID = mActivity.getString(R.string.achievement_2021_07);
        }else if (code == 202108){
            mAchievementID = mActivity.getString(R.string.achievement_2021_08);
        }else if (code == 202109){
            mAchievementID = mActivity.getString(R.string.achievement_2021_09);
        }else if (code == 202110){
            mAchievementID = mActivity.getString(R.string.achievement_2021_10);
        }else if (code == 202111){
            mAchievementID = mActivity.getString(R.string.achievement_2021_11);
        }else if (code == 202112){
            mAchievementID = mActivity.getString(R.string.achievement_2021_12);
        }

        if (mAchievementID == null){
            return;
        }
        // The shared static is copied to a final local so the UI-thread task unlocks this call's
        // id even if a later call changes mAchievementID first.
        final String achievementID = mAchievementID;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(mActivity);
                // The unlock needs a Google account already signed in through Google Sign-In.
                // Without one it only logs.
                if (googleSignInAccount == null){
                    Log.e(TAG, "Unlock Achievement Error : googleSignInAccount is null");
                    return;
                }
                Games.getAchievementsClient(mActivity, googleSignInAccount).unlock(achievementID);
            }
        });
    }

    /**
     * Holds the last achievement id that was looked up. It is only read on the calling thread
     * before the copy to the local.
     */
    private static String mAchievementID;

    /**
     * Despite the name, returns the external storage root itself, with no subfolder. Returns ""
     * when storage is not mounted or the path is null.
     */
    public static String getScreenshotsPath(){
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (sdCardPath == null)
                return "";
            return sdCardPath;
        }
        return "";
    }

    public native static void onInterstitialClosed();

    /**
     * The URL is parsed and opened on the UI thread. A bad URL, or no app to open it, is only
     * printed.
     */
    public static void openWebUrl(final String url) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try
                {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    mActivity.startActivity(it);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only ORIENTATION_PORTRAIT counts, so landscape or undefined orientation gives false.
     */
    public static boolean isScreenPortrait() {
        return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Both lists are matched against Build.DEVICE. Any exception here falls through and allows
     * banners.
     */
    public static boolean isCanShowBannerAdDevice() {
        try{
            String deviceInfo = android.os.Build.DEVICE;
            if(deviceInfo != null){
                String[] black_device = {
                        "bali",
                        "HWJAT-M",
                        "HWMRD-M1",
                        "clover",
                        "HWAMN-M",
                        "HWKSA-M",
                        "Pearl_K2"
                        ,"EasyTAB8MPCS"
                        ,"EasyTAB8MPCS"
                };
                Tools.print("___:Jewel device_info: device:" + deviceInfo);
                for (int i = 0; i < black_device.length; i++) {
                    // String.equals matches exactly, including case. A name in either list
                    // disables banners through startLoadAds.
                    if (deviceInfo.equals(black_device[i])) {
                        return false;
                    }
                }

                String[] black_model = {
                        "EasyTAB8MPCS",
                        "P963F01D", "Faraday", "P963F50", "P963F02", "P963F01",
                        "W-V800", "ADVAN_G5", "W-V720", "AK47"
                };
                for (int i = 0; i < black_model.length; i++) {
                    if (deviceInfo.equals(black_model[i])) {
                        return false;
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    public native static void onRemoteConfigLoaded();

    /**
     * Opens this app's own store page on the UI thread. Exceptions are swallowed, so nothing
     * happens if no app can handle the intent.
     */
    public static void doRate() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                final String appPackageName = mActivity.getPackageName();
                Tools.print("func doRate getPackageName: " + appPackageName);

                try {
                    try {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }  catch (Exception e) {

                }

            }
        });
    }
}
