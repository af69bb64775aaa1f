/*
 * Wraps a GoogleApiClient that is set up for the Games API and games scope and reports each
 * connection outcome to one optional listener. onStart and onStop connect and disconnect the
 * client. A successful connection calls the listener with true. A failed one either launches the
 * sign-in resolution, when the forced flag is set and the result has a resolution, or reports
 * false. The owning activity must forward onActivityResult so that the outcome of that resolution
 * can reconnect or report failure.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class GameAPIConnect {

	/**
	 * Request code handed to startResolutionForResult in onConnectionFailed; onActivityResult reacts only to this value. It differs from
	 * 2001 and 2002 used by GameServiceLibrary.
	 */
	private static final int RC_SIGN_IN = 1000;

	/**
	 * Called with true from the client's onConnected and with false from each failure or cancel
	 * path; a suspension reconnects without calling it.
	 */
	public static interface OnGameAPIConnectedListener {
		void onConnected(boolean isSuccess);
	}

	private GoogleApiClient mGoogleApiClient = null;
	private Activity mActivity = null;
	/**
	 * Set only by connectForcely and decides whether onConnectionFailed starts resolution;
	 * onActivityResult clears it on cancel or on a foreign request code.
	 */
	private boolean mIsGameResolutionApplied = false;

	/* for listener*/
	private OnGameAPIConnectedListener mGameAPIConnectListener = null;

	/**
	 * Builds the client but does not connect it; nothing is reported until onStart or
	 * connectForcely starts a connection.
	 */
	public GameAPIConnect(final Activity activity) {
		mActivity = activity;
		
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity);
		builder.addConnectionCallbacks(mCallbacks);
		builder.addOnConnectionFailedListener(mFailListener);
		builder.addApi(Games.API);
		
		builder.addScope(Games.SCOPE_GAMES);
		mGoogleApiClient = builder.build();

	}

	/**
	 * The flag is set before onStart so that a failure reaching onConnectionFailed may start resolution instead of
	 * only reporting false.
	 */
	public void connectForcely() {
		mIsGameResolutionApplied = true;
		onStart();
	}

	public GoogleApiClient getGoogleApiClient() {
		return mGoogleApiClient;
	}

	public boolean getIsConnectForcely() {
		return mIsGameResolutionApplied;
	}

	public boolean isConnected() {
		if (mGoogleApiClient != null)
			return mGoogleApiClient.isConnected();
		return false;
	}

	/**
	 * A result of 0 is ConnectionResult.SUCCESS, so any other status, such as missing or outdated
	 * services, gives false; with no activity there is nothing to check against.
	 */
	public boolean isGooglePlayServicesAvailable() {
		if (mActivity == null)
			return false;
		return GoogleApiAvailability.getInstance()
				.isGooglePlayServicesAvailable(mActivity) == 0;
	}

	/**
	 * True only when an active network exists and reports itself available; having no activity,
	 * having no active network, or an exception from the lookup all give false.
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
	 * RESULT_OK connects again only when not already connecting. RESULT_CANCELED clears the flag and
	 * reports false. Any other request code also clears the flag, so later failures report false
	 * until connectForcely is called again.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == RC_SIGN_IN) {
				if (resultCode == Activity.RESULT_OK) {
					if (!mGoogleApiClient.isConnecting())
						mGoogleApiClient.connect();
				} else if (resultCode == Activity.RESULT_CANCELED) {
					mIsGameResolutionApplied = false;
					if (mGameAPIConnectListener != null)
						mGameAPIConnectListener.onConnected(false);
				}
			} else {
				mIsGameResolutionApplied = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onStart() {
		if (mGoogleApiClient != null)
			mGoogleApiClient.connect();
	}

	/**
	 * Disconnects only a connected client, so a connection still in progress is left running.
	 */
	public void onStop() {
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	/**
	 * Holds one listener at a time: a new one replaces the previous, and null stops all reports.
	 */
	public void setOnGameServiceConnectedListener(OnGameAPIConnectedListener l) {
		mGameAPIConnectListener = l;
	}

	private GoogleApiClient.ConnectionCallbacks mCallbacks =
			new GoogleApiClient.ConnectionCallbacks() {

		@Override
		public void onConnectionSuspended(int cause) {
			mGoogleApiClient.connect();
		}

		@Override
		public void onConnected(Bundle connectionHint) {
			if (mGameAPIConnectListener != null) {
				mGameAPIConnectListener.onConnected(true);
			}
		}

	};

	private GoogleApiClient.OnConnectionFailedListener mFailListener =
			new GoogleApiClient.OnConnectionFailedListener() {

		@Override
		public void onConnectionFailed(ConnectionResult connectionResult) {
			// When resolution starts, the listener hears nothing yet and the outcome arrives later
			// through onActivityResult with RC_SIGN_IN; if launching the resolution throws, false
			// is reported instead.
			if (mIsGameResolutionApplied && connectionResult.hasResolution()) {
				try {
					connectionResult.startResolutionForResult(mActivity, RC_SIGN_IN);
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
