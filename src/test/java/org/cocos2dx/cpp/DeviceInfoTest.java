/*
 * Each test sets one piece of Robolectric shadow state and reads it back through the
 * FunctionLibrary bridge. The pieces are the clipboard, the latest toast, installed packages,
 * Wi-Fi info, configuration qualifiers and Play services' instant-app storage.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.google.android.gms.instantapps.InstantApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** The bridge's device and app information, clipboard, toast and instant-app cookie. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private AppActivity activity;

    @Before
    public void start() {
        // A new activity is built before every test, so the bridge has a context before any
        // FunctionLibrary call.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void copiesToClipboard() {
        FunctionLibrary.doCopyToClipboard("deal 42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("deal 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void alertShowsToast() {
        FunctionLibrary.doAlert("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsInstalledUserAppsOnly() {
        // One user app and one app flagged FLAG_SYSTEM are installed, so the listing is checked
        // against both kinds.
        shadowOf(activity.getPackageManager()).installPackage(app("com.other.game", "Other Game", 0));
        shadowOf(activity.getPackageManager()).installPackage(app("com.vendor.sys", "Sys", ApplicationInfo.FLAG_SYSTEM));

        String apps = FunctionLibrary.getInstallApps();
        // Each entry is the package name, ";" and the label with its space removed; the system
        // package is absent altogether.
        assertTrue(apps, apps.contains("com.other.game;OtherGame"));
        assertFalse(apps, apps.contains("com.vendor.sys"));
    }

    /**
     * Builds the smallest PackageInfo the shadow package manager accepts. nonLocalizedLabel
     * supplies a label without resources, and flags marks the app as system or user.
     */
    private static PackageInfo app(String name, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionName = "2.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        return info;
    }

    @Test
    public void identifiesDeviceByWifiMac() {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        // The identifier is "wifi" followed by the MAC address with its colons dropped.
        assertEquals("wifiaabbccddeeff", FunctionLibrary.getDeviceIdentify());
    }

    @Test
    public void readsVersionFromManifest() {
        // Expects version name "1.0" and version code 1 from the app's own package info.
        assertEquals("1.0", FunctionLibrary.getCurVersionName());
        assertEquals(1, FunctionLibrary.getCurVersionCode());
    }

    @Test
    public void tellsScreenOrientation() {
        assertTrue(FunctionLibrary.isScreenPortrait());
        // "+land" adds the landscape qualifier to the current configuration, so the same call now
        // answers false.
        RuntimeEnvironment.setQualifiers("+land");
        assertFalse(FunctionLibrary.isScreenPortrait());
    }

    @Test
    public void instantAppCookieIsReadOnce() {
        // Stored as the instant app stores it, through Play services' package manager.
        InstantApps.getPackageManager(activity).setInstantAppCookie("level=7".getBytes());

        assertEquals("level=7", FunctionLibrary.getCookieByInstantApp());
        // The second read gives an empty string rather than the cookie again, so reading it once
        // consumes it.
        assertEquals("", FunctionLibrary.getCookieByInstantApp());
    }
}
