// Stand-in for TapTap's SDK start call (com.tapsdk.bootstrap.TapBootstrap), which is not served. Sign-in is not
// rebuilt: init only records the client id it was started with and logs the start.
package com.tapsdk.bootstrap;

import android.app.Activity;
import android.util.Log;

public class TapBootstrap {
    /** The client id of the last start, or null while the SDK has not been started. */
    public static volatile String clientId;

    public static void init(Activity activity, String clientId) {
        TapBootstrap.clientId = clientId;
        Log.i("TapBootstrap", "started for " + activity.getPackageName() + " with client id " + clientId);
    }
}
