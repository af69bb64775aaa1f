// Stand-in for the AdMob SDK's interstitial: f(id) sets the unit, d(l) the listener, c(request)
// loads, b() tells if one is loaded, i() shows it; the listener hears z() when it is closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class k {
    private final Context mContext;
    private String mUnitId;
    private c_2 mListener;
    private boolean mLoaded;

    public k(Context context) {
        mContext = context;
    }

    public void f(String unitId) {
        mUnitId = unitId;
    }

    public void d(c_2 listener) {
        mListener = listener;
    }

    public void c(e request) {
        request.load(mContext, mUnitId, new c_2() {
            @Override
            public void H(int errorCode) {
                if (mListener != null) {
                    mListener.H(errorCode);
                }
            }

            @Override
            public void N() {
                mLoaded = true;
                if (mListener != null) {
                    mListener.N();
                }
            }
        });
    }

    public boolean b() {
        return mLoaded;
    }

    /** Shows the loaded ad; it is closed later on the main looper. */
    public void i() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.z();
                }
            }
        });
    }
}
