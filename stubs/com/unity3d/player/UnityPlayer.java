/*
 * Stand-in for the Unity engine, which is not rebuilt: a message for the game is written to the
 * Android log under the tag "Unity", so that a run or a test sees what the game would receive.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    private static final String TAG = "Unity";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
