// Stand-in for OPPO's game center SDK (com.nearme.game.sdk), which is not served: the exit callback.
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
    void exitGame();
}
