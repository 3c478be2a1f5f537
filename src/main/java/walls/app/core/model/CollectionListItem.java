package walls.app.core.model;

/**
 * An item of a collection's page: the header when it holds the collection, else a wallpaper or the
 * footer.
 */
public class CollectionListItem extends WallpaperListItem {

    public boolean featured;
    public WallpaperCollection collectionInfo;

    public CollectionListItem() {
    }

    public CollectionListItem(WallpaperCollection collectionInfo) {
        this.collectionInfo = collectionInfo;
    }
}
