// Stand-in for OPPO's game center SDK (com.nearme.game.sdk), which is not served: the result callback.
package com.nearme.game.sdk.callback;

public interface ApiCallback {
    void onSuccess(String result);

    void onFailure(String message, int code);
}
