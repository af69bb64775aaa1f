// Stand-in for Firebase's app registry: getApps(context) sets up the default app for that context and
// lists it.
package com.google.firebase;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class FirebaseApp {
    private static FirebaseApp sDefault;

    private final Context mContext;

    private FirebaseApp(Context context) {
        mContext = context;
    }

    public static List<FirebaseApp> getApps(Context context) {
        if (sDefault == null) {
            sDefault = new FirebaseApp(context.getApplicationContext());
        }
        return Collections.singletonList(sDefault);
    }

    /** The default app, or null before getApps() set it up. */
    public static FirebaseApp getInstance() {
        return sDefault;
    }

    public Context getApplicationContext() {
        return mContext;
    }
}
