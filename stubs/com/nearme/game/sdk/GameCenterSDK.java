// Stand-in for OPPO's game center SDK (com.nearme.game.sdk), which is not served. Store sign-in is not rebuilt:
// exit shows a two-button dialog, and the real-name check answers as for a player who has not verified (code 1013),
// or fails with the code a run sets in verifiedInfoFailureCode.
package com.nearme.game.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;

public class GameCenterSDK {
    private static final GameCenterSDK single = new GameCenterSDK();

    public static void init(String appSecret, Context context) {
        Log.i("GameCenterSDK", "init for " + context.getPackageName());
    }

    public static GameCenterSDK getInstance() {
        return single;
    }

    /** Asks the player on a dialog built on the activity; confirm calls exitGame, cancel only dismisses. */
    public void onExit(final Activity activity, final GameExitCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage("Exit the game?")
                        .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.exitGame();
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        });
    }

    public static int verifiedInfoFailureCode = 1013;

    public void doGetVerifiedInfo(ApiCallback callback) {
        callback.onFailure("player has not verified", verifiedInfoFailureCode);
    }
}
