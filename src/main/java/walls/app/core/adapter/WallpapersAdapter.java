/*
 * Shared adapter for the artist and collection pages. getItemViewType sorts each item: the
 * subclass's isHeader test comes first, then a null id means footer, and anything else is a
 * wallpaper. onCreateViewHolder inflates the layout for that type. onBindViewHolder sends headers
 * to bindHeader and binds wallpapers itself. Likes are stored in the given preferences as
 * "wallpaper_liked_" followed by the wallpaper id.
 */
package walls.app.core.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import peldavex.yasan.wallpapers.R;
import walls.app.core.model.WallpaperListItem;

/**
 * Lists a header, the wallpapers and a footer. Each wallpaper's heart toggles whether it is liked,
 * which the wallpaper changer reads.
 */
public abstract class WallpapersAdapter<T extends WallpaperListItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The type values from getItemViewType that onCreateViewHolder and onBindViewHolder branch on.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_WALLPAPER = 1;
    public static final int TYPE_FOOTER = 2;

    public final Activity activity;
    public final List<T> wallpapers;
    public final SharedPreferences preferences;
    /**
     * Subclasses read this to choose dark header images.
     */
    public final boolean isDark;

    protected WallpapersAdapter(Activity activity, List<T> wallpapers, SharedPreferences preferences, boolean isDark) {
        this.activity = activity;
        this.wallpapers = wallpapers;
        this.preferences = preferences;
        this.isDark = isDark;
    }

    protected abstract boolean isHeader(T item);

    protected abstract int getHeaderLayout();

    protected abstract void bindHeader(View header, T item);

    @Override
    public int getItemViewType(int position) {
        T item = wallpapers.get(position);
        // The header test comes first, so a header item with a null id is not taken for the
        // footer.
        if (isHeader(item)) {
            return TYPE_HEADER;
        }
        return item.id == null ? TYPE_FOOTER : TYPE_WALLPAPER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout()
                : viewType == TYPE_WALLPAPER ? R.layout.item_wallpaper : R.layout.item_footer;
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to wrap
        // the view.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = wallpapers.get(position);
        int viewType = getItemViewType(position);
        // The footer is not bound, because its layout has no item data.
        if (viewType == TYPE_HEADER) {
            bindHeader(holder.itemView, item);
        } else if (viewType == TYPE_WALLPAPER) {
            ImageLoader.getInstance().displayImage(item.urlThumbnail, (ImageView) holder.itemView.findViewById(R.id.iv_thumbnail));
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item.name);
            ImageView heart = holder.itemView.findViewById(R.id.iv_heart);
            // For example, id "42" gives the key "wallpaper_liked_42".
            String key = "wallpaper_liked_" + item.id;
            showLiked(heart, preferences.getBoolean(key, false));
            heart.setOnClickListener(view -> {
                // Each click reads the stored value rather than a captured one, so the toggle
                // stays right after repeated taps or rebinds.
                boolean liked = !preferences.getBoolean(key, false);
                preferences.edit().putBoolean(key, liked).apply();
                showLiked(heart, liked);
            });
        }
    }

    private static void showLiked(ImageView heart, boolean liked) {
        // A liked heart is fully opaque; an unliked one is drawn at 30% opacity.
        heart.setAlpha(liked ? 1f : 0.3f);
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }
}
