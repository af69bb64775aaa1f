// Stand-in for the AdMob SDK's ad request, built by e.a_2.d().
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.Online;

import java.util.regex.Pattern;

public class e {
    private static final Pattern UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");

    public static class a_2 {
        public e d() {
            return new e();
        }
    }

    /**
     * Later on the main looper the callback hears H(1) (invalid request) for a malformed unit id,
     * H(2) (network error) offline, else N() (loaded).
     */
    void load(Context context, String unitId, final c_2 callback) {
        final int error = unitId == null || !UNIT_ID.matcher(unitId).matches() ? 1
                : !Online.is(context) ? 2 : 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == 0) {
                    callback.N();
                } else {
                    callback.H(error);
                }
            }
        });
    }
}
