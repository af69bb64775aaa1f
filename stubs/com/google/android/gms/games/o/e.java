// Stand-in for Play Games' leaderboard score: the local player's best score, rank 1.
package com.google.android.gms.games.o;

import com.google.android.gms.games.Player;

public class e {
    private final long mScore;

    e(long score) {
        mScore = score;
    }

    /** Display rank. */
    public String G0() {
        return String.valueOf(r1());
    }

    /** Score holder. */
    public Player J() {
        return new Player();
    }

    /** Raw score. */
    public long o1() {
        return mScore;
    }

    /** Display score. */
    public String N1() {
        return String.valueOf(mScore);
    }

    /** Rank. */
    public long r1() {
        return 1;
    }
}
