// Stand-in for the AdMob SDK's ad request, built by AdRequest.Builder.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.Online;

import java.util.regex.Pattern;

public class AdRequest {
    private static final Pattern UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /**
     * Later on the main looper the callback hears onAdFailedToLoad(1) (invalid request) for a
     * malformed unit id, onAdFailedToLoad(2) (network error) offline, else onAdLoaded().
     */
    void load(Context context, String unitId, final AdListener callback) {
        final int error = unitId == null || !UNIT_ID.matcher(unitId).matches() ? 1
                : !Online.is(context) ? 2 : 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == 0) {
                    callback.onAdLoaded();
                } else {
                    callback.onAdFailedToLoad(error);
                }
            }
        });
    }
}
