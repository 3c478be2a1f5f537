package l.a.a.h;

/**
 * Posted on the EventBus whenever a setting changes which wallpapers the changer picks from.
 */
public class WallpaperChangerFilterEvent {
}
