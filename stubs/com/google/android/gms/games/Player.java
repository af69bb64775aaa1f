// Stand-in for Play Games' player: the one local player.
package com.google.android.gms.games;

public class Player {
    /** Display name. */
    public String S1() {
        return "Player";
    }
}
