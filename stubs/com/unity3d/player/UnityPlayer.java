// Stand-in for com.unity3d.player.UnityPlayer of the Unity engine's Android player (unity-classes.jar),
// which is not part of this build: Unity is the host that loads the SDK and is not rebuilt here.
// Plain: UnityPlayerActivity's part is only to set currentActivity; UnitySendMessage, which hands a
// message to a GameObject's C# method in Unity, prints each message and keeps it so a test can read it.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    /** The game's Activity; Unity's player activity sets it when it starts. */
    public static Activity currentActivity;

    private static final List<String[]> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
        synchronized (messages) {
            messages.add(new String[]{gameObject, method, message});
        }
    }

    /** The messages received so far, oldest first, each as {gameObject, method, message}. */
    public static List<String[]> getMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    public static void clearMessages() {
        synchronized (messages) {
            messages.clear();
        }
    }
}
