// Stand-in for Play Games' leaderboards: each board keeps the best score submitted by the one
// local player (rank 1) and loads it back; the show calls return intents.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Leaderboards {
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    private final Map<String, Long> mBestScores = new HashMap<>();

    /** Result of loading the local player's score. */
    public static class LoadPlayerScoreResult {
        private final LeaderboardScore mScore;

        LoadPlayerScoreResult(LeaderboardScore score) {
            mScore = score;
        }

        /** The score, null when none was submitted. */
        public LeaderboardScore getScore() {
            return mScore;
        }
    }

    /** Result of loading a page of scores. */
    public static class LoadScoresResult {
        private final LeaderboardScoreBuffer mScores;

        LoadScoresResult(LeaderboardScoreBuffer scores) {
            mScores = scores;
        }

        public LeaderboardScoreBuffer getScores() {
            return mScores;
        }

        public Status getStatus() {
            return Status.SUCCESS;
        }

        public void release() {
        }
    }

    private List<LeaderboardScore> scores(String leaderboardId) {
        Long best = mBestScores.get(leaderboardId);
        return best == null ? Collections.<LeaderboardScore>emptyList()
                : Collections.singletonList(new LeaderboardScore(best));
    }

    public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client,
            String leaderboardId, int span, int collection, int maxResults) {
        return new PendingResult<>(
                new LoadScoresResult(new LeaderboardScoreBuffer(scores(leaderboardId))));
    }

    /** Loads the page after the buffer's: there is none past the one local player. */
    public PendingResult<LoadScoresResult> loadMoreScores(GoogleApiClient client,
            LeaderboardScoreBuffer buffer, int maxResults, int pageDirection) {
        return new PendingResult<>(new LoadScoresResult(
                new LeaderboardScoreBuffer(Collections.<LeaderboardScore>emptyList())));
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(
            GoogleApiClient client, String leaderboardId, int span, int collection) {
        List<LeaderboardScore> mine = scores(leaderboardId);
        return new PendingResult<>(new LoadPlayerScoreResult(mine.isEmpty() ? null : mine.get(0)));
    }

    /** Intent that shows all leaderboards. */
    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent(ACTION_SHOW_LEADERBOARDS);
    }

    /** Submits a score; the board keeps the best. */
    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        Long best = mBestScores.get(leaderboardId);
        if (best == null || score > best) {
            mBestScores.put(leaderboardId, score);
        }
    }

    public PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient client,
            String leaderboardId, int span, int collection, int maxResults, boolean forceReload) {
        return loadTopScores(client, leaderboardId, span, collection, maxResults);
    }

    /** Intent that shows one leaderboard. */
    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId,
            int span, int collection) {
        return new Intent(ACTION_SHOW_LEADERBOARDS).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }
}
