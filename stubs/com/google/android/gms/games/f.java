// Stand-in for Play Games' entry points: e the API, d its scope, g the leaderboards.
package com.google.android.gms.games;

import com.google.android.gms.games.o.k;

public class f {
    public static final String e = "Games.API";
    public static final String d = "https://www.googleapis.com/auth/games";
    public static final k g = new k();
}
