package peldavex.yasan.wallpapers.work;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.wallpaper.core.work.DatabaseUpdateListener;

import d.i.b.e_2;

import e.a.d.p;
import e.a.d.x.g_2;

import peldavex.yasan.wallpapers.R;

public class DatabaseUpdaterWorker extends Worker {

    public DatabaseUpdaterWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.a g() {
        p queue = e_2.f0(e_3);

        String url = e_3.getString(R.string.url_wallpapers);

        // method 0 is a GET request
        g_2 downloadWallpapersRequest = new g_2(
                0,
                url,
                null,
                new DatabaseUpdateListener(this),
                Throwable::printStackTrace);

        queue.a(downloadWallpapersRequest);

        return new ListenableWorker.a.c_2();
    }


}
