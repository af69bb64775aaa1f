// Stand-in for Play Games' buffer of leaderboard scores.
package com.google.android.gms.games.o;

import java.util.List;

public class f {
    private final List<e> mScores;

    f(List<e> scores) {
        mScores = scores;
    }

    /** Count. */
    public int u0() {
        return mScores.size();
    }

    public e get(int index) {
        return mScores.get(index);
    }
}
