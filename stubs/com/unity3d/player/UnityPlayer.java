/*
 * Stand-in for Unity's player view (the engine isn't rebuilt): a plain FrameLayout, and
 * UnitySendMessage prints and keeps each message the game's C# side would receive.
 */
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {

    /** Each message as "object.method(data)", oldest first. */
    public static final List<String> messages = new CopyOnWriteArrayList<String>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String objectName, String methodName, String data) {
        String message = objectName + "." + methodName + "(" + data + ")";
        System.out.println("Unity hears " + message);
        messages.add(message);
    }
}
