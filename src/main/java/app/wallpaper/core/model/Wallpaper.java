package app.wallpaper.core.model;

/**
 * A wallpaper the changer may set; a picked variant keeps the original name in originalName.
 */
public class Wallpaper {

    public String id;
    public String name;
    public String originalName;
    public String artist;
    public String collection;
    public String inspiration;
    public String inspirationLink;
    public String inspirationImageUrl;
    public String baseUrl;
    public String imageUrl;
    public boolean favorite;
    public int variants;
}
