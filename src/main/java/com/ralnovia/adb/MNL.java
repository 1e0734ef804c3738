/*
 * Callbacks a native ad implementation fires, each passing one event string.
 */
package com.ralnovia.adb;

/**
 * Native ad events.
 */
public interface MNL
{
    void OnShow(String event);

    void OnFailed(String event);

    void OnClose(String event);

    void OnReload(String event);
}
