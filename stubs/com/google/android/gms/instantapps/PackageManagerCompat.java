// Stand-in for Play services' instant app package manager: the cookie is handed on to the
// framework's PackageManager where the host serves it (API 26 and up), else kept here.
package com.google.android.gms.instantapps;

import android.content.Context;
import android.os.Build;

public class PackageManagerCompat {
    private static byte[] sCookie;

    private final Context mContext;

    PackageManagerCompat(Context context) {
        mContext = context;
    }

    public byte[] getInstantAppCookie() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return mContext.getPackageManager().getInstantAppCookie();
            } catch (UnsupportedOperationException e) {
                // The host does not serve the cookie: it is kept here.
            }
        }
        return sCookie;
    }

    public void setInstantAppCookie(byte[] cookie) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                if (cookie == null) {
                    mContext.getPackageManager().clearInstantAppCookie();
                } else {
                    mContext.getPackageManager().updateInstantAppCookie(cookie);
                }
                return;
            } catch (UnsupportedOperationException e) {
                // The host does not serve the cookie: it is kept here.
            }
        }
        sCookie = cookie;
    }
}
