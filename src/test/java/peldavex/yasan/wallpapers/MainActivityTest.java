/*
 * Robolectric tests of the main screen's start: the bottom navigation's tabs, the open counter
 * kept in prefs, the dynamic shortcuts published during setup, and how a shortcut extra picks the
 * tab. Each test builds a fresh activity, so the counter reads 1 after a single start.
 */
package peldavex.yasan.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.Menu;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import peldavex.yasan.wallpapers.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithFourTabsCountsTheStartAndPublishesTheShortcuts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Menu menu = activity.bottomNavigationView.getMenu();
        // Only the first and fourth item ids are checked; the middle two are not pinned.
        assertEquals(4, menu.size());
        assertEquals(R.id.nav_home, menu.getItem(0).getItemId());
        assertEquals(R.id.nav_favorites, menu.getItem(3).getItemId());
        assertEquals(1, TestSupport.prefs().getInt("app_open_count", 0));

        // Shortcut ids are compared as a set, so the order of publication doesn't matter.
        Set<String> ids = activity.getSystemService(ShortcutManager.class).getDynamicShortcuts().stream()
                .map(ShortcutInfo::getId).collect(Collectors.toSet());
        assertEquals(Set.of("home_sc", "wallpapers_sc", "collections_sc", "favorites_sc"), ids);
    }

    @Test
    public void aShortcutSelectsItsTab() {
        // The shortbread_method extra names the shortcut method to run; showArtists is expected to
        // set openedFromShortcut and select the favorites tab.
        Intent intent = new Intent(TestSupport.context(), MainActivity.class).putExtra("shortbread_method", "showArtists");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        assertTrue(activity.openedFromShortcut);
        assertEquals(R.id.nav_favorites, activity.bottomNavigationView.getSelectedItemId());
    }
}
