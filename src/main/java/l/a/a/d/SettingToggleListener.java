/*
 * Base listener for the changer screen. Each subclass binds one preference key and runs its own
 * view updates before or after this save.
 */
package l.a.a.d;

import android.widget.CompoundButton;

import peldavex.yasan.wallpapers.activity.WallpaperChangerActivity;

/**
 * Saves a wallpaper changer switch under its preference key.
 */
public class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final WallpaperChangerActivity activity;
    public final String key;

    public SettingToggleListener(WallpaperChangerActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // StartClickListener reads this same preferences object, and apply updates it in memory at
        // once, so a start right after a toggle sees the new value.
        activity.preferences.edit().putBoolean(key, isChecked).apply();
    }
}
