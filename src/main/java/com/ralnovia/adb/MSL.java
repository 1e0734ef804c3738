/*
 * Callbacks a splash implementation fires, each passing one event string.
 */
package com.ralnovia.adb;

/**
 * Splash events.
 */
public interface MSL
{
    void OnShow(String event);

    void OnClose(String event);

    void OnFailed(String event);

    void OnRotation(String event);
}
