package com.ralnovia;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Plays UMeng's server: writes the remote config answer (key, value, key, value, ...) and points the stand-in at it. */
final class ConfigFile
{
    static final String ADS = "tt_banner tt_splash tt_native tt_inter tt_video tt_fullvideo";

    /** An "ad" value with every ad type on, except the types named in off, which get "on":"0". */
    static String ad(String off) throws Exception
    {
        JSONObject ad = new JSONObject();
        for (String type : ADS.split(" "))
        {
            ad.put(type, new JSONObject().put("app_id", "5001").put("gm", type + "_unit").put("on", off.contains(type) ? "0" : "1"));
        }
        return ad.toString();
    }

    static void write(String... keysAndValues) throws Exception
    {
        JSONObject config = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2)
        {
            config.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        File file = File.createTempFile("umeng-config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("umeng.remote.config", file.getAbsolutePath());
    }
}
