// Stand-in for UMeng's remote config (com.umeng.cconfig.UMRemoteConfig of com.umeng.umsdk:abtest), whose values come
// only from UMeng's servers. Here the server's answer is a local JSON file of key -> string value, named by the system
// property umeng.remote.config (an absolute path) and read at each fetch; no property or no file means no values.
package com.umeng.cconfig;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMRemoteConfig {
    private static final UMRemoteConfig single = new UMRemoteConfig();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RemoteConfigSettings settings;
    private volatile OnConfigStatusChangedListener listener;
    private volatile Map<String, String> fetched = Collections.emptyMap();
    private volatile Map<String, String> active = Collections.emptyMap();

    public static UMRemoteConfig getInstance() {
        return single;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** Keeps the listener and fetches the config off the main thread; a fetch with values reports on the main thread. */
    public void setOnNewConfigfecthed(OnConfigStatusChangedListener listener) {
        this.listener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> values = fetch();
                if (values.isEmpty()) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fetched = values;
                        if (settings != null && settings.autoUpdateModeEnabled) {
                            active = values;
                        }
                        if (UMRemoteConfig.this.listener != null) {
                            UMRemoteConfig.this.listener.onFetchComplete();
                        }
                    }
                });
            }
        }, "umeng-remote-config").start();
    }

    /** Makes the last fetched values the active ones. */
    public void activeFetchConfig() {
        active = fetched;
        if (listener != null) {
            listener.onActiveComplete();
        }
    }

    public String getConfigValue(String key) {
        return active.get(key);
    }

    private static Map<String, String> fetch() {
        Map<String, String> values = new HashMap<String, String>();
        String path = System.getProperty("umeng.remote.config");
        if (path == null || !new File(path).isFile()) {
            return values;
        }
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, json.getString(key));
            }
        } catch (Exception e) {
            Log.w("UMRemoteConfig", "cannot read " + path + ": " + e);
            values.clear();
        }
        return values;
    }
}
