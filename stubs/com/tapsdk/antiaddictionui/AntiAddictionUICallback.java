package com.tapsdk.antiaddictionui;

import java.util.Map;

/**
 * Stand-in for the TapTap anti-addiction SDK's AntiAddictionUICallback (code 500: the player may
 * enter the game).
 */
public interface AntiAddictionUICallback {
    void onCallback(int code, Map<String, Object> extras);
}
