/*
 * Saves "wallpaper_changer_only_favs" and posts the filter event through FilterChangeListener.
 * While the switch is on, the collection filter is hidden.
 */
package l.a.a.d;

import android.view.View;
import android.widget.CompoundButton;

import peldavex.yasan.wallpapers.activity.WallpaperChangerActivity;

public class OnlyFavsListener extends FilterChangeListener {

    public OnlyFavsListener(WallpaperChangerActivity activity) {
        super(activity, "wallpaper_changer_only_favs");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.filterCollectionsLayout.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        // The warning appears only when the switch is on and the activity's showOnlyFavsWarning
        // flag is also set.
        activity.onlyFavsWarningLayout.setVisibility(isChecked && activity.showOnlyFavsWarning ? View.VISIBLE : View.GONE);
        super.onCheckedChanged(buttonView, isChecked);
    }
}
