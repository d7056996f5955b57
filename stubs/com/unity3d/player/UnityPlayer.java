package com.unity3d.player;

/**
 * Stand-in for Unity's UnityPlayer (stubs/, not shipped): prints each message the library sends
 * to the game on one line.
 */
public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
