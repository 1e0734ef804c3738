// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which is not served: why an ad failed to load.
package com.bytedance.msdk.api;

public class AdError
{
    private final String message;

    public AdError(String message)
    {
        this.message = message;
    }

    @Override
    public String toString()
    {
        return "AdError: " + message;
    }
}
