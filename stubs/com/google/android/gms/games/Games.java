// Stand-in for Play Games' client factory.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Games {
    public static AchievementsClient getAchievementsClient(Activity activity,
            GoogleSignInAccount account) {
        return new AchievementsClient(activity);
    }
}
