package com.ralnovia.adb;

/**
 * Banner events. OnShow carries the banner height in pixels.
 */
public interface MBL
{
    void OnShow(String event, int height);

    void OnReady(String event);

    void OnFailed(String event);

    void OnClose(String event);

    void OnClick(String event);
}
