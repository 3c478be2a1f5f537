/*
 * Sorts by name with String.compareTo, which is case-sensitive, so "Zen" sorts before "autumn".
 */
package l.a.a.d;

import java.util.Comparator;

import l.a.a.i.WallpaperCollection;

/**
 * Orders collections by name.
 */
public final class CollectionComparator implements Comparator<WallpaperCollection> {

    /**
     * Holds no state, so this one instance can be shared.
     */
    public static final CollectionComparator INSTANCE = new CollectionComparator();

    @Override
    public int compare(WallpaperCollection first, WallpaperCollection second) {
        return first.name.compareTo(second.name);
    }
}
