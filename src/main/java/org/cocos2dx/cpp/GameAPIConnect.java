package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.f;
import com.google.android.gms.common.d_2;

/**
 * Holds one client built in the constructor and a single listener slot; setting a listener
 * replaces the previous one.
 */
public class GameAPIConnect {

	/**
	 * Request code handed to l2 in b1; onActivityResult reacts only to this value. It differs from
	 * 2001 and 2002 used by GameServiceLibrary.
	 */
	private static final int RC_SIGN_IN = 1000;

	public static interface OnGameAPIConnectedListener {
		void onConnected(boolean isSuccess);
	}

	private f mGoogleApiClient = null;
	private Activity mActivity = null;
	private boolean mIsGameResolutionApplyed = false;

	/* for listener*/
	private OnGameAPIConnectedListener mGameAPIConnectListener = null;

	public GameAPIConnect(final Activity activity) {
		mActivity = activity;
		
		f.a_2 builder = new f.a_2(activity);
		builder.b(mCallbacks);
		builder.c(mFailListener);
		builder.a(com.google.android.gms.games.f.e);
		
		builder.d(com.google.android.gms.games.f.d);
		mGoogleApiClient = builder.e();

	}

	/**
	 * The flag is set before onStart so that a failure reaching b1 may start resolution instead of
	 * only reporting false.
	 */
	public void connectForcely() {
		mIsGameResolutionApplyed = true;
		onStart();
	}

	public f getGoogleApiClient() {
		return mGoogleApiClient;
	}

	public boolean getIsConnectForcely() {
		return mIsGameResolutionApplyed;
	}

	public boolean isConnected() {
		if (mGoogleApiClient != null)
			return mGoogleApiClient.o();
		return false;
	}

	public boolean isGooglePlayServicesAvailable() {
		if (mActivity == null)
			return false;
		return d_2.q().i(mActivity) == 0;
	}

	/**
	 * False when there is no activity or no active network, or when the lookup throws.
	 */
	public boolean isNetworkConnected() {
		if(mActivity!=null){
			try{
				ConnectivityManager conMgr = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
				if(activeNetwork!=null)
					return activeNetwork.isAvailable();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * RESULT_OK calls d() again only when p() is false. RESULT_CANCELED clears the flag and
	 * reports false. Any other request code also clears the flag, so later failures report false
	 * until connectForcely is called again.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == RC_SIGN_IN) {
				if (resultCode == Activity.RESULT_OK) {
					if (!mGoogleApiClient.p())
						mGoogleApiClient.d();
				} else if (resultCode == Activity.RESULT_CANCELED) {
					mIsGameResolutionApplyed = false;
					if (mGameAPIConnectListener != null)
						mGameAPIConnectListener.onConnected(false);
				}
			} else {
				mIsGameResolutionApplyed = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onStart() {
		if (mGoogleApiClient != null)
			mGoogleApiClient.d();
	}

	public void onStop() {
		if (mGoogleApiClient != null && mGoogleApiClient.o()) {
			mGoogleApiClient.f();
		}
	}

	public void setOnGameServiceConnectedListener(OnGameAPIConnectedListener l) {
		mGameAPIConnectListener = l;
	}

	private f.b_2 mCallbacks = new f.b_2() {

		@Override
		public void A0(int cause) {
			mGoogleApiClient.d();
		}

		@Override
		public void v1(Bundle connectionHint) {
			if (mGameAPIConnectListener != null) {
				mGameAPIConnectListener.onConnected(true);
			}
		}

	};

	private f.c_2 mFailListener = new f.c_2() {

		@Override
		public void b1(ConnectionResult connectionResult) {
			// Without the forced flag, a failure never starts resolution and only reports false.
			if (mIsGameResolutionApplyed && connectionResult.j2()) {
				try {
					connectionResult.l2(mActivity, RC_SIGN_IN);
				} catch (IntentSender.SendIntentException e) {
					if (mGameAPIConnectListener != null)
						mGameAPIConnectListener.onConnected(false);
				}
			} else {
				if (mGameAPIConnectListener != null) {
					mGameAPIConnectListener.onConnected(false);
				}
			}
		}
	};

}
