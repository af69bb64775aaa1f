package org.cocos2dx.cpp.service;

/**
 * Receives the "id|current|total|state" entries that GoogleServiceDelegate.getAchievementInfos
 * joins with "-".
 */
public interface AchievementInfosListener {
    void onGetAchievementInfos(String achievementInfos);
}
