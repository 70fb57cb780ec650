package com.tapsdk.antiaddiction;

/**
 * Stand-in for the TapTap anti-addiction SDK's AntiAddictionKit: the current player's age limit,
 * -1 (unknown) until the stand-in AntiAddictionUIKit.startup answers with the age a test set.
 */
public final class AntiAddictionKit {
    private static volatile int ageLimit = -1;

    private AntiAddictionKit() {
    }

    public static int currentUserAgeLimit() {
        return ageLimit;
    }

    /** Set by the stand-in AntiAddictionUIKit. */
    public static void setAgeLimit(int limit) {
        ageLimit = limit;
    }
}
