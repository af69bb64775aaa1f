// Stand-in for Firebase's app registry: h(context) sets up the default app for that context and
// lists it.
package c.c.d;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class c_2 {
    private static c_2 sDefault;

    private final Context mContext;

    private c_2(Context context) {
        mContext = context;
    }

    public static List<c_2> h(Context context) {
        if (sDefault == null) {
            sDefault = new c_2(context.getApplicationContext());
        }
        return Collections.singletonList(sDefault);
    }

    /** The default app, or null before h() set it up. */
    public static c_2 defaultApp() {
        return sDefault;
    }

    public Context getApplicationContext() {
        return mContext;
    }
}
