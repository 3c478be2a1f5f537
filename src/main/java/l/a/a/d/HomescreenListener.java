/*
 * Saves "wallpaper_changer_set_on_homescreen", which WallpaperImageListener reads to add
 * FLAG_SYSTEM.
 */
package l.a.a.d;

import peldavex.yasan.wallpapers.activity.WallpaperChangerActivity;

public class HomescreenListener extends SettingToggleListener {

    public HomescreenListener(WallpaperChangerActivity activity) {
        super(activity, "wallpaper_changer_set_on_homescreen");
    }
}
