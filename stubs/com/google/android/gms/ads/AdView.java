// Stand-in for the AdMob SDK's banner view: a plain solid bar that loads through AdRequest.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    private String mUnitId;
    private AdListener mListener;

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
    public void setAdSize(AdSize size) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    /** The listener hears onAdLoaded() or onAdFailedToLoad(code) later. */
    public void loadAd(AdRequest request) {
        request.load(getContext(), mUnitId, new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (mListener != null) {
                    mListener.onAdFailedToLoad(errorCode);
                }
            }

            @Override
            public void onAdLoaded() {
                if (mListener != null) {
                    mListener.onAdLoaded();
                }
            }
        });
    }

    public void destroy() {
        mListener = null;
    }

    public void pause() {
    }

    public void resume() {
    }
}
