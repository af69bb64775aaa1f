/*
 * Robolectric runs these bodies in place of the bridges' native static methods. The JVM therefore
 * needs no native library, and each callback appends a line to heard. heard is static and keeps
 * growing across tests; PhotoTest clears it, while other tests look for an entry or read the last
 * one.
 */
package org.cocos2dx.cpp;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Records the native game's callbacks: shadows of the bridges' native methods, for
 * {@code @Config(shadows = {GameCallbacks.Function.class, GameCallbacks.GameService.class})}.
 */
public class GameCallbacks {
    public static final List<String> heard = new ArrayList<>();

    @Implements(FunctionLibrary.class)
    public static class Function {
        @Implementation
        protected static void onBannerShow() {
            heard.add("onBannerShow");
        }

        @Implementation
        protected static void onInterstitialClosed() {
            heard.add("onInterstitialClosed");
        }

        @Implementation
        protected static void onImageSaved(String path) {
            heard.add("onImageSaved " + path);
        }

        @Implementation
        protected static void onRemoteConfigLoaded() {
            heard.add("onRemoteConfigLoaded");
        }
    }

    @Implements(GameServiceLibrary.class)
    public static class GameService {
        @Implementation
        protected static void onGameServiceConnected() {
            heard.add("onGameServiceConnected");
        }

        @Implementation
        protected static void onAchievementInfosCallback(String infos) {
            // The argument follows a space, so a test can compare the whole info string in one
            // assertion.
            heard.add("onAchievementInfosCallback " + infos);
        }
    }
}
