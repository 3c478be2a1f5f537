/*
 * Collection page adapter. Any item that carries collectionInfo becomes the header, and the base
 * class binds the wallpapers and the footer. The header shows the name, artist, description, and
 * the dark or light image depending on isDark. When enableColumnEditing is true, the header's
 * columns button switches the VarColumnGridLayoutManager's columnWidth between the two constants
 * and requests a new layout.
 */
package walls.app.core.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import peldavex.yasan.wallpapers.R;
import peldavex.yasan.wallpapers.helper.VarColumnGridLayoutManager;
import walls.app.core.model.CollectionListItem;
import walls.app.core.model.WallpaperCollection;

/**
 * A collection's page: the collection's header, the wallpapers, the footer. With column editing
 * the header switches the grid between wider and narrower columns.
 */
public class CollectionWallpapersAdapter extends WallpapersAdapter<CollectionListItem> {

    /**
     * These two values are what the columns button writes into the layout manager's columnWidth.
     */
    public static final int WIDE_COLUMN_DP = 200;
    public static final int NARROW_COLUMN_DP = 120;

    public final boolean enableColumnEditing;

    public CollectionWallpapersAdapter(Activity activity, List<CollectionListItem> wallpapers, SharedPreferences preferences,
                                       boolean isDark, boolean enableColumnEditing) {
        super(activity, wallpapers, preferences, isDark);
        this.enableColumnEditing = enableColumnEditing;
    }

    @Override
    protected boolean isHeader(CollectionListItem item) {
        return item.collectionInfo != null;
    }

    @Override
    protected int getHeaderLayout() {
        return R.layout.item_collection_header;
    }

    @Override
    protected void bindHeader(View header, CollectionListItem item) {
        WallpaperCollection collection = item.collectionInfo;
        ((TextView) header.findViewById(R.id.tv_name)).setText(collection.name);
        ((TextView) header.findViewById(R.id.tv_artist)).setText(collection.artist);
        ((TextView) header.findViewById(R.id.tv_desc)).setText(collection.desc);
        ImageLoader.getInstance().displayImage(isDark ? collection.urlDark : collection.url,
                (ImageView) header.findViewById(R.id.iv_collection));

        View columnsButton = header.findViewById(R.id.bt_columns);
        // When column editing is off, the button is hidden, so its listener cannot be triggered.
        columnsButton.setVisibility(enableColumnEditing ? View.VISIBLE : View.GONE);
        columnsButton.setOnClickListener(view -> {
            // While the header is on screen its parent is the RecyclerView, which gives access to
            // the layout manager.
            RecyclerView recyclerView = (RecyclerView) header.getParent();
            VarColumnGridLayoutManager layoutManager = (VarColumnGridLayoutManager) recyclerView.getLayoutManager();
            // Any width above 120 becomes 120, and anything else becomes 200. So 200 goes to 120,
            // 120 goes to 200, and a starting width of 150 goes to 120 first.
            layoutManager.columnWidth = layoutManager.columnWidth > NARROW_COLUMN_DP ? NARROW_COLUMN_DP : WIDE_COLUMN_DP;
            // Without requestLayout the new width would wait until some other change triggers a
            // layout.
            layoutManager.requestLayout();
        });
    }
}
