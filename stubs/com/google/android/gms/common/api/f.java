// Stand-in for Play services' GoogleApiClient: d() connects later on the main looper, reporting
// v1 when online, else b1 with a result that has no resolution.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Online;

public class f {
    /** Network error, the code a failed connection reports. */
    private static final int NETWORK_ERROR = 7;

    public interface b_2 {
        void A0(int cause);

        void v1(Bundle connectionHint);
    }

    public interface c_2 {
        void b1(ConnectionResult connectionResult);
    }

    public static class a_2 {
        private final Context mContext;
        private b_2 mCallbacks;
        private c_2 mFailListener;

        public a_2(Context context) {
            mContext = context;
        }

        /** Adds an API; the stand-in serves Games alone. */
        public a_2 a(String api) {
            return this;
        }

        public a_2 b(b_2 callbacks) {
            mCallbacks = callbacks;
            return this;
        }

        public a_2 c(c_2 failListener) {
            mFailListener = failListener;
            return this;
        }

        /** Adds a scope; the stand-in serves Games alone. */
        public a_2 d(String scope) {
            return this;
        }

        public f e() {
            return new f(mContext, mCallbacks, mFailListener);
        }
    }

    private final Context mContext;
    private final b_2 mCallbacks;
    private final c_2 mFailListener;
    private boolean mConnected;
    private boolean mConnecting;

    private f(Context context, b_2 callbacks, c_2 failListener) {
        mContext = context;
        mCallbacks = callbacks;
        mFailListener = failListener;
    }

    /** Connect. */
    public void d() {
        if (mConnected || mConnecting) {
            return;
        }
        mConnecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mConnecting = false;
                mConnected = Online.is(mContext);
                if (mConnected) {
                    mCallbacks.v1(null);
                } else {
                    mFailListener.b1(new ConnectionResult(NETWORK_ERROR));
                }
            }
        });
    }

    /** Disconnect. */
    public void f() {
        mConnected = false;
    }

    /** Is connected. */
    public boolean o() {
        return mConnected;
    }

    /** Is connecting. */
    public boolean p() {
        return mConnecting;
    }
}
