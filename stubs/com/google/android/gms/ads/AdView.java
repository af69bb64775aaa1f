// Stand-in for the AdMob SDK's banner view: a plain solid bar that loads through e.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    private String mUnitId;
    private c_2 mListener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(255, 193, 7));
    }

    public void setAdUnitId(String unitId) {
        mUnitId = unitId;
    }

    public String getAdUnitId() {
        return mUnitId;
    }

    /** The bar takes its size from its layout params. */
    public void setAdSize(f size) {
    }

    public void setAdListener(c_2 listener) {
        mListener = listener;
    }

    /** Loads the request; the listener hears N() or H(code) later. */
    public void b(e request) {
        request.load(getContext(), mUnitId, new c_2() {
            @Override
            public void H(int errorCode) {
                if (mListener != null) {
                    mListener.H(errorCode);
                }
            }

            @Override
            public void N() {
                if (mListener != null) {
                    mListener.N();
                }
            }
        });
    }

    /** Destroy. */
    public void a() {
        mListener = null;
    }

    /** Pause. */
    public void c() {
    }

    /** Resume. */
    public void d() {
    }
}
