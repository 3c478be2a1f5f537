/*
 * Volley listener that turns the received wallpaper array into one JSON string and writes it under
 * "json_wallpapers" in the app's package-named private preferences, replacing any earlier copy.
 */
package app.wallpaper.core.work;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONArray;

import peldavex.yasan.wallpapers.work.DatabaseUpdaterWorker;

/**
 * Stores the downloaded wallpaper list, which every screen then reads before the bundled one.
 */
public class DatabaseUpdateListener implements Response.Listener<JSONArray> {

    public final DatabaseUpdaterWorker worker;

    public DatabaseUpdateListener(DatabaseUpdaterWorker worker) {
        this.worker = worker;
    }

    @Override
    public void onResponse(JSONArray response) {
        // The worker's application context supplies the preferences, so no activity has to be
        // alive when the response arrives.
        Context context = worker.getApplicationContext();
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putString("json_wallpapers", response.toString())
                .apply();
    }
}
