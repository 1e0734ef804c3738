package com.ralnovia.adb;

/**
 * Reward and full video base: the load state, ids and listener that a video implementation works
 * with. The state is 0 idle, 1 loading, 2 ready and -1 failed.
 */
public abstract class MV
{
    protected int state = 0;
    protected MVL listener;
    protected String appID;
    protected String videoID;
    protected String videoID2;

    public void SetListener(MVL listener)
    {
        this.listener = listener;
    }

    public abstract void Load();

    public abstract void show();

    public abstract void destroy();

    public abstract void SetID(String appID, String videoID, String videoID2);

    public abstract boolean isReady();

    public abstract boolean isSetListener();

    public abstract void reload();

    public abstract void checkload();
}
