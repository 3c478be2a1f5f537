/*
 * Robolectric tests of the artist and collection detail pages, built from intents whose extras
 * name an artist or a collection. They check which wallpapers each page lists and in what order,
 * how the list is framed, and what clicks on a row's views do. openCollection builds and runs a
 * collection page through setup so its list is ready to read, and wallpaperNames strips the first
 * and last entries so comparisons see only the wallpapers. Liked state lives in the app's shared
 * preferences, which the heart test reads back through TestSupport.
 */
package peldavex.yasan.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import peldavex.yasan.wallpapers.activity.detail.WallpaperWithArtistActivity;
import peldavex.yasan.wallpapers.activity.detail.WallpaperWithCollectionActivity;
import walls.app.core.model.WallpaperListItem;

@RunWith(RobolectricTestRunner.class)
public class DetailPagesTest {

    /**
     * Fixed artist and description extras let only the name vary between calls; setup drives
     * create, start and resume, so the page's fields are filled before it is returned.
     */
    private static WallpaperWithCollectionActivity openCollection(String name) {
        Intent intent = new Intent(TestSupport.context(), WallpaperWithCollectionActivity.class)
                .putExtra("name", name).putExtra("artist", "Ana").putExtra("desc", "About it");
        return Robolectric.buildActivity(WallpaperWithCollectionActivity.class, intent).setup().get();
    }

    /** The names of the listed wallpapers, between the header and the footer. */
    private static List<String> wallpaperNames(List<? extends WallpaperListItem> items) {
        // The last item must carry a null id, which marks it as the footer, and the first is
        // skipped as the header; a list of fewer than two items makes get or subList throw.
        assertNull(items.get(items.size() - 1).id);
        List<String> names = new ArrayList<>();
        for (WallpaperListItem item : items.subList(1, items.size() - 1)) {
            names.add(item.name);
        }
        return names;
    }

    @Test
    public void theArtistPageListsThatArtistsWallpapersNewestFirst() {
        Intent intent = new Intent(TestSupport.context(), WallpaperWithArtistActivity.class)
                .putExtra("artist", "Ana").putExtra("b1", "Site").putExtra("b1_link", "https://example.com/ana");
        WallpaperWithArtistActivity activity = Robolectric.buildActivity(WallpaperWithArtistActivity.class, intent).setup().get();

        // The header row at index 0 carries the artist taken from the intent's extra.
        assertEquals("Ana", activity.wallpapers.get(0).artistInfo.name);
        assertEquals(Arrays.asList("Moon", "Nebula", "Forest"), wallpaperNames(activity.wallpapers));
        // Expected view types are 0 for the header, 1 for wallpaper rows and 2 for the footer;
        // with three wallpapers the footer sits at position 4.
        assertEquals(0, activity.adapter.getItemViewType(0));
        assertEquals(1, activity.adapter.getItemViewType(1));
        assertEquals(2, activity.adapter.getItemViewType(4));

        // Position 0 is the header's holder; clicking its first link must start an activity whose
        // data is the b1_link extra.
        View link = activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_link_1);
        link.performClick();
        assertEquals("https://example.com/ana", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void eachCollectionPageFollowsItsRules() {
        // Lists are compared in order, so each page's sort order is checked along with which
        // wallpapers it holds.
        assertEquals(Arrays.asList("Hill", "Forest"), wallpaperNames(openCollection("NATURE").wallpapers));
        assertEquals(Arrays.asList("Moon", "Comet", "Nebula"), wallpaperNames(openCollection("SPACE").wallpapers));
        // Comet is a favourite, but exclusive to SPACE
        assertEquals(Arrays.asList("Moon", "Hill"), wallpaperNames(openCollection("RUVAN'S FAVORITES").wallpapers));
        assertEquals(Arrays.asList("Comet", "Hill"), wallpaperNames(openCollection("featured").wallpapers));
    }

    @Test
    public void anEmptyNameOrArtistFinishesThePage() {
        // An empty collection name finishes the page during setup; the same holds for an empty
        // artist with no other extras.
        assertTrue(openCollection("").isFinishing());
        Intent intent = new Intent(TestSupport.context(), WallpaperWithArtistActivity.class).putExtra("artist", "");
        assertTrue(Robolectric.buildActivity(WallpaperWithArtistActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void theHeartTogglesTheLikedPref() {
        WallpaperWithCollectionActivity activity = openCollection("NATURE");
        // Position 1 is the first wallpaper row under the header; for NATURE the test expects it
        // to map to the key wallpaper_liked_2.
        View heart = activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_heart);

        // Two clicks must toggle: the first stores true, the second false; the opposite defaults
        // make each assertion fail if the key was never written.
        heart.performClick();
        assertTrue(TestSupport.prefs().getBoolean("wallpaper_liked_2", false));
        heart.performClick();
        assertFalse(TestSupport.prefs().getBoolean("wallpaper_liked_2", true));
    }
}
