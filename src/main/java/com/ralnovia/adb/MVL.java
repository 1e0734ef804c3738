package com.ralnovia.adb;

/**
 * Reward and full video events. OnComplete gets "1" when the reward was earned, else "0".
 */
public interface MVL
{
    void OnShow(String event);

    void OnFailed(String event);

    void OnComplete(String event);

    void OnClose(String event);

    void OnReload(String event);
}
