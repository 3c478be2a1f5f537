package e.f;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.Build;

public final class i3 {

    private i3() {
    }

    /**
     * Whether this device lets the app set wallpapers.
     */
    public static boolean q(Context context) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return wallpaperManager.isWallpaperSupported() && wallpaperManager.isSetWallpaperAllowed();
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || wallpaperManager.isWallpaperSupported();
    }
}
