// Stand-in for Play Games' achievements client. It keeps each achievement's state for the one
// local player: unlock() unlocks it; increment() adds steps toward TOTAL_STEPS and unlocks it
// when they are reached. Results come as Tasks, later on the main looper; offline, unlock(),
// increment() and loadAchievements() fail with ApiException.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.Online;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    /** Steps that every incremental achievement needs. */
    public static final int TOTAL_STEPS = 10;

    private static final Map<String, Achievement> sAchievements = new LinkedHashMap<>();

    private final Context mContext;

    AchievementsClient(Context context) {
        mContext = context;
    }

    private void needNetwork() throws ApiException {
        if (!Online.is(mContext)) {
            throw new ApiException("network error: achievements need the network");
        }
    }

    public Task<Void> unlock(final String id) {
        // In the real client, unlock() and increment() return nothing; the Task-returning calls
        // are unlockImmediate() and incrementImmediate().
        return Task.later(new Callable<Void>() {
            @Override
            public Void call() throws ApiException {
                needNetwork();
                Achievement old = sAchievements.get(id);
                sAchievements.put(id, new Achievement(id, old == null ? Achievement.TYPE_STANDARD
                        : old.getType(), TOTAL_STEPS, Achievement.STATE_UNLOCKED));
                return null;
            }
        });
    }

    /** Completes with whether the achievement is now unlocked. */
    public Task<Boolean> increment(final String id, final int steps) {
        return Task.later(new Callable<Boolean>() {
            @Override
            public Boolean call() throws ApiException {
                needNetwork();
                Achievement old = sAchievements.get(id);
                // Here every incremental achievement needs TOTAL_STEPS and an unknown id is
                // created on first use, while the real service takes each achievement's step count
                // from its console setup.
                int current = Math.min(TOTAL_STEPS, (old == null ? 0 : old.getCurrentSteps()) + steps);
                boolean unlocked = current == TOTAL_STEPS;
                sAchievements.put(id, new Achievement(id, Achievement.TYPE_INCREMENTAL, current,
                        unlocked ? Achievement.STATE_UNLOCKED : Achievement.STATE_REVEALED));
                return unlocked;
            }
        });
    }

    public Task<AnnotatedData<AchievementBuffer>> loadAchievements(boolean forceReload) {
        return Task.later(new Callable<AnnotatedData<AchievementBuffer>>() {
            @Override
            public AnnotatedData<AchievementBuffer> call() throws ApiException {
                needNetwork();
                return new AnnotatedData<>(new AchievementBuffer(
                        new ArrayList<>(sAchievements.values())));
            }
        });
    }

    public Task<Intent> getAchievementsIntent() {
        return Task.later(new Callable<Intent>() {
            @Override
            public Intent call() {
                return new Intent(ACTION_SHOW_ACHIEVEMENTS);
            }
        });
    }
}
