/*
 * Collection header data; urlDark replaces url in dark theme.
 */
package walls.app.core.model;

public class WallpaperCollection {

    public String name;
    public String artist;
    public String desc;
    public String url;
    public String urlDark;
}
