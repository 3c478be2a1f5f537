/*
 * Saves the include-variants switch, and FilterChangeListener then posts a
 * WallpaperChangerFilterEvent.
 */
package l.a.a.d;

import peldavex.yasan.wallpapers.activity.WallpaperChangerActivity;

public class IncludeVariantsListener extends FilterChangeListener {

    public IncludeVariantsListener(WallpaperChangerActivity activity) {
        super(activity, "setting_wallpaper_changer_include_variants");
    }
}
