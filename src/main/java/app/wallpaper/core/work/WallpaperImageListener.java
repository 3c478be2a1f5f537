/*
 * Runs once the image loader has a wallpaper bitmap. It first sets that bitmap as the system
 * wallpaper, then shows a notification through WallpaperChangerWorker.showNotification, but only
 * if the worker asked for one. When the inspiration image is wanted and its URL is not empty, a
 * second load runs, and its bitmap becomes the notification image; if that load fails, the
 * wallpaper bitmap is used instead. The fields are fixed at construction, while the home and lock
 * screen switches are read from the package-named preferences only when loading completes.
 */
package app.wallpaper.core.work;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import app.wallpaper.core.model.Wallpaper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;

import peldavex.yasan.wallpapers.work.WallpaperChangerWorker;

/**
 * Sets the loaded image as wallpaper on the screens the settings ask for, then notifies with the
 * wallpaper's inspiration image when asked for and present, else with the wallpaper itself.
 */
public class WallpaperImageListener extends SimpleImageLoadingListener {

    public final WallpaperChangerWorker worker;
    public final boolean notify;
    public final boolean showInspiration;
    public final Wallpaper wallpaper;
    public final ImageLoader imageLoader;

    public WallpaperImageListener(WallpaperChangerWorker worker, boolean notify, boolean showInspiration,
                                  Wallpaper wallpaper, ImageLoader imageLoader) {
        this.worker = worker;
        this.notify = notify;
        this.showInspiration = showInspiration;
        this.wallpaper = wallpaper;
        this.imageLoader = imageLoader;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
        Context context = worker.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The two switches build a flag mask. Both on, which is the default, gives
                // FLAG_SYSTEM | FLAG_LOCK; only the lockscreen switch on gives FLAG_LOCK alone.
                int which = (prefs.getBoolean("wallpaper_changer_set_on_homescreen", true) ? WallpaperManager.FLAG_SYSTEM : 0)
                        | (prefs.getBoolean("wallpaper_changer_set_on_lockscreen", true) ? WallpaperManager.FLAG_LOCK : 0);
                // With both switches off the mask is 0, so no wallpaper is set, yet the code still
                // goes on to the notification step.
                if (which != 0) {
                    wallpaperManager.setBitmap(loadedImage, null, true, which);
                }
            } else {
                // Before Android N there is no per-screen target, so both switches are ignored
                // here.
                wallpaperManager.setBitmap(loadedImage);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Returning on a failed set means no notification announces a wallpaper that was never
            // applied.
            return;
        }

        if (!notify) {
            return;
        }
        if (showInspiration && !"".equals(wallpaper.inspirationImageUrl)) {
            imageLoader.loadImage(wallpaper.inspirationImageUrl, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String inspirationUri, View inspirationView, Bitmap inspiration) {
                    showNotification(inspiration);
                }

                @Override
                public void onLoadingFailed(String inspirationUri, View inspirationView,
                                            FailReason failReason) {
                    // If the inspiration image cannot load, the notification falls back to the
                    // wallpaper bitmap, so a notification still appears.
                    showNotification(loadedImage);
                }
            });
        } else {
            showNotification(loadedImage);
        }
    }

    private void showNotification(Bitmap image) {
        // The title is the wallpaper name and the text is "by " followed by the artist.
        WallpaperChangerWorker.showNotification(worker, wallpaper.name, "by " + wallpaper.artist, image);
    }
}
