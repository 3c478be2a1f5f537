/*
 * Checks only as much as each Android level provides. From N on, the device must both support
 * wallpapers and allow setting them; on M only support is checked; below M the answer is always
 * true.
 */
package e.f;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.Build;

public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /**
     * Whether this device lets the app set wallpapers.
     */
    public static boolean canSetWallpaper(Context context) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return wallpaperManager.isWallpaperSupported() && wallpaperManager.isSetWallpaperAllowed();
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || wallpaperManager.isWallpaperSupported();
    }
}
