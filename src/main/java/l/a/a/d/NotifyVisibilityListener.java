/*
 * Saves under "setting_wallpaper_changer_notify", the key StartClickListener copies into the
 * worker's notify flag.
 */
package l.a.a.d;

import android.view.View;
import android.widget.CompoundButton;

import peldavex.yasan.wallpapers.activity.WallpaperChangerActivity;

/**
 * Saves the notification switch and shows the inspiration option only while notifying.
 */
public class NotifyVisibilityListener extends SettingToggleListener {

    public NotifyVisibilityListener(WallpaperChangerActivity activity) {
        super(activity, "setting_wallpaper_changer_notify");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);
        // Hiding the row does not change the stored inspiration setting, so that setting applies
        // again once notifications are back on.
        activity.notificationInspirationLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
