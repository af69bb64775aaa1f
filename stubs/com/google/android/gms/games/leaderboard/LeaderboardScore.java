// Stand-in for Play Games' leaderboard score: the local player's best score, rank 1.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
    private final long mScore;

    LeaderboardScore(long score) {
        mScore = score;
    }

    public long getRawScore() {
        return mScore;
    }

    public String getDisplayScore() {
        return String.valueOf(mScore);
    }

    public long getRank() {
        return 1;
    }
}
