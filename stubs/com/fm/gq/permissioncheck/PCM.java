// Stand-in for the privacy-check library (com.fm.gq.permissioncheck), which is not served. It asks the player to
// agree to the privacy policy in a dialog; agreeing is remembered on the device, so later calls pass at once.
package com.fm.gq.permissioncheck;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class PCM {
    public interface Result {
        void onPass();

        void onClose();
    }

    /** The two numbers are the caller's options for the prompt; this stand-in shows one plain prompt for all. */
    public static void lunchPC(final Application app, int a, int b, final Result result) {
        final SharedPreferences prefs = app.getSharedPreferences("permissioncheck", Context.MODE_PRIVATE);
        if (prefs.getBoolean("agreed", false)) {
            result.onPass();
            return;
        }
        // Callers may be on another thread; dialogs are shown on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CharSequence name = app.getApplicationInfo().loadLabel(app.getPackageManager());
                new AlertDialog.Builder(app)
                        .setTitle(name)
                        .setMessage("Please read and agree to the privacy policy of " + name + " before you play.")
                        .setCancelable(false)
                        .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                prefs.edit().putBoolean("agreed", true).apply();
                                result.onPass();
                            }
                        })
                        .setNegativeButton("Refuse", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.onClose();
                            }
                        })
                        .show();
            }
        });
    }
}
