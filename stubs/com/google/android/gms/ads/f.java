// Stand-in for the AdMob SDK's ad size, in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class f {
    public static final f g = new f(320, 50);

    private final int mWidth;
    private final int mHeight;

    public f(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /** An anchored banner as wide as the given dp width. */
    public static f a(Context context, int width) {
        return new f(width, 50);
    }

    public int d() {
        return mWidth;
    }

    public int b() {
        return mHeight;
    }

    /** Width in pixels. */
    public int e(Context context) {
        return (int) (mWidth * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
