package com.solnevik.core;

/**
 * Hands messages to the Unity game. UnityPlayer is reached by name, so the library builds without
 * Unity; without it this throws, and the callers catch that.
 */
public class UnityPlayerBridge {

    public static void sendMsg(String gameObject, String method, String message) throws Exception {
        Class.forName("com.unity3d.player.UnityPlayer")
                .getMethod("UnitySendMessage", String.class, String.class, String.class)
                .invoke(null, gameObject, method, message);
    }
}
