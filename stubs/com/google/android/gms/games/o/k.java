// Stand-in for Play Games' leaderboards: each board keeps the best score submitted by the one
// local player (rank 1) and loads it back; the show calls return intents.
package com.google.android.gms.games.o;

import android.content.Intent;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class k {
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    private final Map<String, Long> mBestScores = new HashMap<>();

    /** Result of loading the local player's score. */
    public static class a_2 {
        private final e mScore;

        a_2(e score) {
            mScore = score;
        }

        /** The score, null when none was submitted. */
        public e R() {
            return mScore;
        }
    }

    /** Result of loading a page of scores. */
    public static class b_2 {
        private final f mScores;

        b_2(f scores) {
            mScores = scores;
        }

        public f E1() {
            return mScores;
        }

        public Status W0() {
            return Status.SUCCESS;
        }

        /** Release. */
        public void c() {
        }
    }

    private List<e> scores(String leaderboardId) {
        Long best = mBestScores.get(leaderboardId);
        return best == null ? Collections.<e>emptyList() : Collections.singletonList(new e(best));
    }

    /** Loads the top scores. */
    public PendingResult<b_2> a(com.google.android.gms.common.api.f client, String leaderboardId,
            int span, int collection, int maxResults) {
        return new PendingResult<>(new b_2(new f(scores(leaderboardId))));
    }

    /** Loads the page after the buffer's: there is none past the one local player. */
    public PendingResult<b_2> b(com.google.android.gms.common.api.f client, f buffer,
            int maxResults, int pageDirection) {
        return new PendingResult<>(new b_2(new f(Collections.<e>emptyList())));
    }

    /** Loads the local player's score. */
    public PendingResult<a_2> c(com.google.android.gms.common.api.f client, String leaderboardId,
            int span, int collection) {
        List<e> mine = scores(leaderboardId);
        return new PendingResult<>(new a_2(mine.isEmpty() ? null : mine.get(0)));
    }

    /** Intent that shows all leaderboards. */
    public Intent d(com.google.android.gms.common.api.f client) {
        return new Intent(ACTION_SHOW_LEADERBOARDS);
    }

    /** Submits a score; the board keeps the best. */
    public void e(com.google.android.gms.common.api.f client, String leaderboardId, long score) {
        Long best = mBestScores.get(leaderboardId);
        if (best == null || score > best) {
            mBestScores.put(leaderboardId, score);
        }
    }

    /** Loads the scores around the local player. */
    public PendingResult<b_2> f(com.google.android.gms.common.api.f client, String leaderboardId,
            int span, int collection, int maxResults, boolean forceReload) {
        return a(client, leaderboardId, span, collection, maxResults);
    }

    /** Intent that shows one leaderboard. */
    public Intent g(com.google.android.gms.common.api.f client, String leaderboardId,
            int span, int collection) {
        return new Intent(ACTION_SHOW_LEADERBOARDS).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }
}
