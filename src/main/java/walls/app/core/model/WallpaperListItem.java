package walls.app.core.model;

/**
 * A wallpaper as the artist and collection pages list it; an item with no id is the list's footer.
 */
public class WallpaperListItem {

    public String id;
    public String name;
    public String artist;
    public String insp;
    public String url;
    public String urlFull;
    public String urlThumbnail;
    public String urlInsp;
    public String urlInspLink;
    public String comment;
    public String collection;
    public String width;
    public String height;
    public String making;
    public String shop;
    public boolean fav;
    public boolean isAmoled;
    public boolean hasUltra;
    public int variants;
    public boolean collectionExclusive;
}
