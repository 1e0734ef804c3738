package com.ralnovia.Leopard;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonUtil {

    private static final String PREFS = "leopard";
    private static final String KEY_UID = "uid";

    /**
     * The player id kept on the device by LeopardFeedback.active, or null before the first
     * activation.
     */
    public static String getUID(Context context) {
        return prefs(context).getString(KEY_UID, null);
    }

    static void setUID(Context context, String uid) {
        prefs(context).edit().putString(KEY_UID, uid).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
