// Stand-in for Play services' GoogleApiClient: connect() connects later on the main looper,
// reporting onConnected when online, else onConnectionFailed with a result that has no resolution.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Online;

public class GoogleApiClient {
    /** Network error, the code a failed connection reports. */
    private static final int NETWORK_ERROR = 7;

    public interface ConnectionCallbacks {
        void onConnectionSuspended(int cause);

        void onConnected(Bundle connectionHint);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    public static class Builder {
        private final Context mContext;
        private ConnectionCallbacks mCallbacks;
        private OnConnectionFailedListener mFailListener;

        public Builder(Context context) {
            mContext = context;
        }

        /** Adds an API; the stand-in serves Games alone. */
        public Builder addApi(String api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener failListener) {
            mFailListener = failListener;
            return this;
        }

        /** Adds a scope; the stand-in serves Games alone. */
        public Builder addScope(String scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mContext, mCallbacks, mFailListener);
        }
    }

    private final Context mContext;
    private final ConnectionCallbacks mCallbacks;
    private final OnConnectionFailedListener mFailListener;
    private boolean mConnected;
    private boolean mConnecting;

    private GoogleApiClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failListener) {
        mContext = context;
        mCallbacks = callbacks;
        mFailListener = failListener;
    }

    public void connect() {
        // In this stub the outcome depends only on Online.is, not on Play services, and once
        // connected, connect() does nothing until disconnect().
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
                    // Neither listener is null-checked here, so a client built without them throws
                    // in this stub, while the real client lets them be left out.
                    mCallbacks.onConnected(null);
                } else {
                    mFailListener.onConnectionFailed(new ConnectionResult(NETWORK_ERROR));
                }
            }
        });
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public boolean isConnecting() {
        return mConnecting;
    }
}
