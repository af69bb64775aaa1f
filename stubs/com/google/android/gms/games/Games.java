// Stand-in for Play Games' entry points: the API, its scope, the leaderboards and the
// achievements client.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.leaderboard.Leaderboards;

public class Games {
    public static final String API = "Games.API";
    public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";
    public static final Leaderboards Leaderboards = new Leaderboards();

    public static AchievementsClient getAchievementsClient(Activity activity,
            GoogleSignInAccount account) {
        return new AchievementsClient(activity);
    }
}
