package walls.app.core.model;

/**
 * An item of an artist's page: the header when it holds the artist, else a wallpaper or the footer.
 */
public class ArtistListItem extends WallpaperListItem {

    public Artist artistInfo;

    public ArtistListItem() {
    }

    public ArtistListItem(Artist artistInfo) {
        this.artistInfo = artistInfo;
    }
}
