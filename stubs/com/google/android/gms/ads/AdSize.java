// Stand-in for the AdMob SDK's ad size, in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(320, 50);

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /** An anchored banner as wide as the given dp width. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidthInPixels(Context context) {
        return (int) (mWidth * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
