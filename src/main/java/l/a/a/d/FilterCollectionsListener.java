package l.a.a.d;

import android.view.View;
import android.widget.CompoundButton;

import peldavex.yasan.wallpapers.activity.WallpaperChangerActivity;

/**
 * Selected collections and only favourites exclude each other: while one is on, the other is hidden.
 */
public class FilterCollectionsListener extends FilterChangeListener {

    public FilterCollectionsListener(WallpaperChangerActivity activity) {
        super(activity, "wallpaper_changer_filter_collections");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.filterCollectionsListLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        activity.onlyFavsLayout.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        super.onCheckedChanged(buttonView, isChecked);
    }
}
