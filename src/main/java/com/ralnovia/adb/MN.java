package com.ralnovia.adb;

/**
 * Native ad base: the ids that a native implementation works with. The listener is kept by the
 * implementation.
 */
public abstract class MN
{
    protected String appID;
    protected String nativeID;
    protected String adtype;

    public abstract void Load();

    public abstract boolean isReady();

    public abstract void SetListener(MNL listener);

    public abstract void show();

    public abstract void close();

    public abstract void SetID(String appID, String nativeID, String adtype);

    public abstract boolean isSetListener();

    public abstract void reload();

    public abstract void destroy();
}
