/*
 * Saves "wallpaper_changer_set_on_lockscreen", which WallpaperImageListener reads to add
 * FLAG_LOCK.
 */
package l.a.a.d;

import peldavex.yasan.wallpapers.activity.WallpaperChangerActivity;

public class LockscreenListener extends SettingToggleListener {

    public LockscreenListener(WallpaperChangerActivity activity) {
        super(activity, "wallpaper_changer_set_on_lockscreen");
    }
}
