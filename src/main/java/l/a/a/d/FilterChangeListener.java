package l.a.a.d;

import android.widget.CompoundButton;

import l.a.a.h.WallpaperChangerFilterEvent;

import org.greenrobot.eventbus.EventBus;

import peldavex.yasan.wallpapers.activity.WallpaperChangerActivity;

/**
 * Saves a switch that changes which wallpapers the changer picks from, then tells the screen to
 * count them again.
 */
public class FilterChangeListener extends SettingToggleListener {

    public FilterChangeListener(WallpaperChangerActivity activity, String key) {
        super(activity, key);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);
        EventBus.getDefault().post(new WallpaperChangerFilterEvent());
    }
}
