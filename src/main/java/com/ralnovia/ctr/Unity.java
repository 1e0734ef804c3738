package com.ralnovia.ctr;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * The plug-in's one way to the Unity host: the current activity and messages to the game.
 */
public class Unity
{
    private static final Unity single = new Unity();

    public static Unity getInstance()
    {
        return single;
    }

    public Activity currentActivity()
    {
        return UnityPlayer.currentActivity;
    }

    public void UnitySendMessage(String object, String method, String message)
    {
        UnityPlayer.UnitySendMessage(object, method, message);
    }
}
