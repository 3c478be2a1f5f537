package l.a.a.i;

/**
 * A collection the wallpaper changer can pick from; one with no id fills an empty place in the list.
 */
public class WallpaperCollection {

    public String name;
    public String tag;
    public String id;
    public String desc;
    public String url;
}
