/*
 * Backs the changer screen's list of l.a.a.i.WallpaperCollection items. Each real row shows the
 * collection image and name on a check box. The box's state is stored under
 * "wallpaper_changer_collection_selected_" followed by the collection id, and every change posts a
 * WallpaperChangerFilterEvent. Rows whose id is null are placeholders and stay invisible.
 */
package l.a.a.e;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import l.a.a.h.WallpaperChangerFilterEvent;
import l.a.a.i.WallpaperCollection;

import org.greenrobot.eventbus.EventBus;

import peldavex.yasan.wallpapers.R;

/**
 * The collections the wallpaper changer may pick from, each with a check box that selects it.
 */
public class WallpaperCollectionAdapter extends RecyclerView.Adapter<WallpaperCollectionAdapter.ViewHolder> {

    public final Activity activity;
    public final List<WallpaperCollection> collections;
    public final SharedPreferences preferences;

    public WallpaperCollectionAdapter(Activity activity, List<WallpaperCollection> collections, SharedPreferences preferences) {
        this.activity = activity;
        this.collections = collections;
        this.preferences = preferences;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_wallpaper_collection, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WallpaperCollection collection = collections.get(position);
        // INVISIBLE rather than GONE keeps the placeholder's space in the list.
        holder.itemView.setVisibility(collection.id == null ? View.INVISIBLE : View.VISIBLE);
        // The old listener is removed first. Otherwise a recycled holder would write the previous
        // collection's key when setChecked runs below, and placeholders are left with no listener
        // at all.
        holder.selected.setOnCheckedChangeListener(null);
        if (collection.id == null) {
            return;
        }
        String key = "wallpaper_changer_collection_selected_" + collection.id;
        ImageLoader.getInstance().displayImage(collection.url, holder.image);
        holder.selected.setText(collection.name);
        // A collection with no stored value counts as selected. For example, a new id "7" with no
        // key saved yet shows as checked.
        holder.selected.setChecked(preferences.getBoolean(key, true));
        // The key is captured on each bind, so each listener writes only the collection shown in
        // its row.
        holder.selected.setOnCheckedChangeListener((button, isChecked) -> {
            preferences.edit().putBoolean(key, isChecked).apply();
            EventBus.getDefault().post(new WallpaperChangerFilterEvent());
        });
    }

    @Override
    public int getItemCount() {
        return collections.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final ImageView image;
        public final CheckBox selected;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_collection);
            selected = itemView.findViewById(R.id.cb_collection);
        }
    }
}
