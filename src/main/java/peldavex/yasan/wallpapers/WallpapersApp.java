package peldavex.yasan.wallpapers;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the image loader the screens and the wallpaper changer use, and lets WorkManager start
 * on demand with its default configuration.
 */
public class WallpapersApp extends Application implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
