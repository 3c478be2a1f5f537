/*
 * Robolectric tests of the wallpaper changer settings page. Each switch and the seek bar writes
 * its pref and shows or hides its sections, and the selected-wallpaper count follows the variant,
 * collection and favourites filters. The start button enqueues unique periodic work built from the
 * prefs, and the stop button cancels it. setUp installs WorkManager's test setup before each test
 * because the page obtains WorkManager from its context. selectCollection runs pending main-looper
 * tasks first so the collection list is bound before its holders are looked up.
 */
package peldavex.yasan.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import peldavex.yasan.wallpapers.activity.WallpaperChangerActivity;

@RunWith(RobolectricTestRunner.class)
public class WallpaperChangerActivityTest {

    @Before
    public void setUp() {
        // Must run before the page is built; otherwise WorkManager.getInstance has no initialized
        // instance in the test.
        WorkManagerTestInitHelper.initializeTestWorkManager(TestSupport.context());
    }

    private static String count(WallpaperChangerActivity activity) {
        return activity.countText.getText().toString();
    }

    private static void selectCollection(WallpaperChangerActivity activity, int position, boolean selected) {
        // Queued tasks must run so the RecyclerView has bound its rows; before that,
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        View item = activity.collectionsRecyclerView.findViewHolderForAdapterPosition(position).itemView;
        ((CheckBox) item.findViewById(R.id.cb_collection)).setChecked(selected);
    }

    @Test
    public void switchesSaveTheirPrefsAndShowTheirSections() {
        WallpaperChangerActivity activity = Robolectric.buildActivity(WallpaperChangerActivity.class).setup().get();

        // Each toggle is expected to write its pref at once; the opposite defaults in the reads
        // make a missing key fail.
        activity.batteryChargingSwitch.setChecked(true);
        activity.setLockscreenSwitch.setChecked(false);
        activity.notificationSwitch.setChecked(false);
        assertTrue(TestSupport.prefs().getBoolean("setting_wallpaper_changer_battery_charging", false));
        assertFalse(TestSupport.prefs().getBoolean("wallpaper_changer_set_on_lockscreen", true));
        assertFalse(TestSupport.prefs().getBoolean("setting_wallpaper_changer_notify", true));
        // Turning notifications off hides the notification inspiration section.
        assertEquals(View.GONE, activity.notificationInspirationLayout.getVisibility());
        // Progress 5 is stored as the hour interval and echoed in the chosen-time text.
        activity.scheduleSeekBar.setProgress(5);
        assertEquals(5, TestSupport.prefs().getInt("wallpaper_changer_schedule_hour", 0));
        assertEquals("Change the wallpaper every ~5 hours", activity.chosenTimeText.getText().toString());
        // The second MIUI button records that the background warning was dismissed.
        activity.findViewById(R.id.bt_miui_2).performClick();
        assertTrue(TestSupport.prefs().getBoolean("miui_warning_background_dismissed", false));

        // Filtering by collection and showing only favourites exclude each other: with the filter
        // on, its list shows and the favourites row hides; with only-favs on, the filter section
        // hides and a warning shows.
        activity.filterCollectionsSwitch.setChecked(true);
        assertEquals(View.VISIBLE, activity.filterCollectionsListLayout.getVisibility());
        assertEquals(View.GONE, activity.onlyFavsLayout.getVisibility());
        activity.filterCollectionsSwitch.setChecked(false);
        activity.onlyFavsSwitch.setChecked(true);
        assertTrue(TestSupport.prefs().getBoolean("wallpaper_changer_only_favs", false));
        assertEquals(View.GONE, activity.filterCollectionsLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.onlyFavsWarningLayout.getVisibility());
    }

    @Test
    public void theCountFollowsEveryFilter() {
        // Liking wallpaper 1 before the build gives a single favourite for the only-favs checks at
        // the end.
        TestSupport.prefs().edit().putBoolean("wallpaper_liked_1", true).commit();
        WallpaperChangerActivity activity = Robolectric.buildActivity(WallpaperChangerActivity.class).setup().get();
        // 8 are counted with variants and 5 without, so three of the eight are variants.
        assertEquals("8 wallpapers selected", count(activity));
        activity.includeVariantsSwitch.setChecked(false);
        assertEquals("5 wallpapers selected", count(activity));

        // Collections sort as NATURE, RUVAN'S FAVORITES, SPACE; favourites count through their collection
        activity.filterCollectionsSwitch.setChecked(true);
        // Position 2 is SPACE; unchecking it writes false under collection_selected_2 and drops
        // the count from 5 to 4.
        selectCollection(activity, 2, false);
        assertFalse(TestSupport.prefs().getBoolean("wallpaper_changer_collection_selected_2", true));
        assertEquals("4 wallpapers selected", count(activity));
        // RUVAN'S FAVORITES goes next (down to 2), then NATURE, which leaves nothing selected, so
        // the count falls back to the no-wallpaper string and the warning icon shows.
        selectCollection(activity, 1, false);
        assertEquals("2 wallpapers selected", count(activity));
        selectCollection(activity, 0, false);
        assertEquals(activity.getString(R.string.no_wallpaper_selected), count(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_selected_warning).getVisibility());

        // With the filter off and only-favs on, only the one liked wallpaper counts; allowing
        // variants again raises that to 3.
        activity.filterCollectionsSwitch.setChecked(false);
        activity.onlyFavsSwitch.setChecked(true);
        assertEquals(activity.getString(R.string.one_wallpaper_selected), count(activity));
        activity.includeVariantsSwitch.setChecked(true);
        assertEquals("3 wallpapers selected", count(activity));
    }

    @Test
    public void startSchedulesTheWorkFromThePrefsAndStopCancelsIt() throws Exception {
        // Seeded before the build, because the page reads these prefs into its start settings.
        TestSupport.prefs().edit().putBoolean("wallpaper_changer_only_favs", true)
                .putBoolean("setting_wallpaper_changer_notify", false)
                .putInt("wallpaper_changer_schedule_hour", 0)
                .putBoolean("wallpaper_changer_background_database_update", false).commit();
        WallpaperChangerActivity activity = Robolectric.buildActivity(WallpaperChangerActivity.class).setup().get();
        WorkManager workManager = WorkManager.getInstance(activity);

        activity.startButton.performClick();
        // Start must enqueue exactly one unique work named wallpaper_changer; for an hour setting
        // of 0 the expected interval is 3,600,000 ms (one hour), and battery-not-low is required.
        List<WorkInfo> changer = workManager.getWorkInfosForUniqueWork("wallpaper_changer").get();
        assertEquals(1, changer.size());
        assertEquals(WorkInfo.State.ENQUEUED, changer.get(0).getState());
        assertEquals(3_600_000L, changer.get(0).getPeriodicityInfo().getRepeatIntervalMillis());
        assertTrue(changer.get(0).getConstraints().requiresBatteryNotLow());
        // WorkInfo doesn't expose input data, so it is read from the WorkSpec in WorkManager's
        // database; only-favs keeps its pref key, while the notify pref arrives as
        // wallpaper_changer_worker_notify.
        Data input = WorkManagerImpl.getInstance(activity).getWorkDatabase().workSpecDao()
                .getWorkSpec(changer.get(0).getId().toString()).input;
        assertTrue(input.getBoolean("wallpaper_changer_only_favs", false));
        assertFalse(input.getBoolean("wallpaper_changer_worker_notify", true));
        // With the background update pref false, no database_updater work exists; turning the
        // switch on and starting again enqueues it.
        assertTrue(workManager.getWorkInfosForUniqueWork("database_updater").get().isEmpty());

        activity.backgroundUpdaterSwitch.setChecked(true);
        activity.startButton.performClick();
        assertEquals(WorkInfo.State.ENQUEUED, workManager.getWorkInfosForUniqueWork("database_updater").get().get(0).getState());

        // Stop must leave every wallpaper_changer entry cancelled.
        activity.findViewById(R.id.bt_stop).performClick();
        for (WorkInfo info : workManager.getWorkInfosForUniqueWork("wallpaper_changer").get()) {
            assertEquals(WorkInfo.State.CANCELLED, info.getState());
        }
    }

    @Test
    public void startIsRefusedWhereWallpapersCantBeSet() throws Exception {
        // The shadow reports wallpapers as unsupported, so start must enqueue nothing.
        shadowOf(WallpaperManager.getInstance(TestSupport.context())).setIsWallpaperSupported(false);
        WallpaperChangerActivity activity = Robolectric.buildActivity(WallpaperChangerActivity.class).setup().get();

        activity.startButton.performClick();
        assertTrue(WorkManager.getInstance(activity).getWorkInfosForUniqueWork("wallpaper_changer").get().isEmpty());
    }
}
