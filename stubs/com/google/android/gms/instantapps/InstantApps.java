// Stand-in for Play services' instant apps entry point.
package com.google.android.gms.instantapps;

import android.content.Context;

public class InstantApps {
    public static PackageManagerCompat getPackageManager(Context context) {
        return new PackageManagerCompat(context);
    }
}
