/*
 * Wraps Firebase Analytics and Remote Config behind static calls. init must run first. It stores
 * the activity and gets the analytics instance. Only when a Firebase app is registered does it get
 * Remote Config, set defaults from an XML resource and start a fetch-and-activate. On success,
 * FunctionLibrary.onRemoteConfigLoaded runs on the GL thread. getRemoteConfig reads integer values
 * and falls back to fixed per-key numbers when Remote Config never came up.
 */
package org.cocos2dx.cpp.firebase;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import game.card.solitaire.klondike.classic.R;

import org.cocos2dx.cpp.FunctionLibrary;
import org.cocos2dx.cpp.utils.Tools;
import org.cocos2dx.lib.Cocos2dxActivity;

public class FirebaseHandler {
	/**
	 * These static fields are set only by init and read by every other method, so calls made
	 * before init see null and either do nothing or fall back.
	 */
	private static FirebaseAnalytics mFirebaseAnalytics;
	private static FirebaseRemoteConfig mFirebaseRemoteConfig;
	private static Cocos2dxActivity mActivity;
	private static String TAG = "QQQ_firebase";
	
	public static void doEventByName(String name) {
		// Events sent before init are dropped silently because the instance is still null.
		if(mFirebaseAnalytics != null)
			mFirebaseAnalytics.logEvent(name, null);
	}
	
	public static void doEventValue(String key, int value){
	}
	
	public static void doEventPageStart(String pageName) {
	}
	
	public static void doEventPageEnd(String pageName) {
	}
	
	public static void init(Cocos2dxActivity activity){
		mActivity = activity;
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
        // Remote Config is requested only when a Firebase app exists; otherwise the field stays
        // null and getRemoteConfig uses its built-in table.
        if (!FirebaseApp.getApps(mActivity).isEmpty()) {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        }

        if(mFirebaseRemoteConfig != null) {
            // Defaults are registered before the fetch starts, so keys still have a value from the
            // XML resource when the fetch fails.
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            // Passing the activity scopes the listener to it, so the callback is removed once the
            // activity stops.
            mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(mActivity, new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    if (task.isSuccessful()) {
                        Tools.print("firebase Config params updated: " + task.getResult());
                        // The completion callback runs on the main thread, so the game is notified
                        // by hopping to the GL thread first.
                        mActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                FunctionLibrary.onRemoteConfigLoaded();
                            }
                        });
                    } else {
                        Tools.print("firebase Config params updated: is fail");
                    }
                }
            });
        }
	}
	
	public static int getRemoteConfig(String key) {
		// The value 1 is returned for keys missing from the fallback table and whenever reading
		// throws.
		int ret = 1;
		try{
            if(FirebaseHandler.mFirebaseRemoteConfig != null) {
                // The cast keeps only the low 32 bits, so a value outside int range wraps.
                ret = (int) FirebaseHandler.mFirebaseRemoteConfig.getLong(key);
            } else {
                // The table is used only when Remote Config never initialised; for example
                // "deal_1st" gives 396, "front_random_count" gives 5, and an unlisted key keeps 1.
                switch (key) {
                    case "deal_1st": {
                        ret = 396;
                        break;
                    }
                    case "rate_btn_show":
                    case "first_ten_level": {
                        ret = 0;
                        break;
                    }
                    case "first_theme_id":
                    case "win_anim_skip":
                    case "first_game_tip": {
                        ret = 1;
                        break;
                    }
                    case "front_random_count": {
                        ret = 5;
                        break;
                    }
                }
            }
		} catch (Exception e) {
			Tools.print("firebase getRemoteConfig error: " + e.getMessage());
		}
        return ret;
	}
}
