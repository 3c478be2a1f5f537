/*
 * Queues one GET request for a JSON array of wallpapers from the URL held in a string resource.
 * The parsed response goes to a DatabaseUpdateListener built with this worker, and a network error
 * only has its stack trace printed.
 */
package peldavex.yasan.wallpapers.work;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.wallpaper.core.work.DatabaseUpdateListener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import peldavex.yasan.wallpapers.R;

public class DatabaseUpdaterWorker extends Worker {

    public DatabaseUpdaterWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());

        String url = getApplicationContext().getString(R.string.url_wallpapers);

        JsonArrayRequest downloadWallpapersRequest = new JsonArrayRequest(
                Request.Method.GET,
                url,
                null,
                new DatabaseUpdateListener(this),
                Throwable::printStackTrace);

        queue.add(downloadWallpapersRequest);

        // Success is returned as soon as the request is queued, before any response arrives, so
        // this result does not say whether the download or the listener succeeded.
        return ListenableWorker.Result.success();
    }


}
