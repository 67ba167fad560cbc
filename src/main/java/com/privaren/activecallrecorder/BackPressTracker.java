package com.privaren.activecallrecorder;

/**
 * Counts the Back presses that leave the player.
 */
public final class BackPressTracker {
    public static int backPresses;

    public static void onBack() {
        backPresses++;
    }
}
