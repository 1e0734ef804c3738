// Stand-in for OPPO's game center SDK (com.nearme.game.sdk), which is not served: ends the game plainly.
package com.nearme.game.sdk.common.util;

import android.app.Activity;

public class AppUtil {
    public static void exitGameProcess(Activity activity) {
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
