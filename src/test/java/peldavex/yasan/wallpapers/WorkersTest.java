/*
 * Robolectric tests of the two background workers, run directly with TestWorkerBuilder against a
 * local HTTP server that serves stubs/content for the whole class. runChanger runs the changer
 * with variants off and the given filter flags. notifiedWallpaper waits for notification 1,
 * returns its title as the picked wallpaper's name, then clears notifications so the next run is
 * read fresh. The updater test checks that the fetched list lands in prefs and that the changer
 * page counts from it.
 */
package peldavex.yasan.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import peldavex.yasan.wallpapers.activity.WallpaperChangerActivity;
import peldavex.yasan.wallpapers.work.DatabaseUpdaterWorker;
import peldavex.yasan.wallpapers.work.WallpaperChangerWorker;

@RunWith(RobolectricTestRunner.class)
public class WorkersTest {

    private static HttpServer server;

    @BeforeClass
    public static void startContentServer() throws Exception {
        // Started once before all tests and stopped after them, so every worker run in the class
        // can reach it; the relative path resolves against the working directory.
        server = ContentServer.start(Paths.get("stubs/content").toAbsolutePath());
    }

    @AfterClass
    public static void stopContentServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    private static ListenableWorker.Result runChanger(boolean filterCollections, boolean onlyFavs) {
        Data input = new Data.Builder()
                .putBoolean("wallpaper_changer_include_variants", false)
                .putBoolean("wallpaper_changer_filter_collections", filterCollections)
                .putBoolean("wallpaper_changer_only_favs", onlyFavs)
                .build();
        // doWork is called directly, so the worker runs on the test thread and its Result is
        // returned to the caller.
        return TestWorkerBuilder.from(TestSupport.context(), WallpaperChangerWorker.class, Executors.newSingleThreadExecutor())
                .setInputData(input).build().doWork();
    }

    /** The title of the notification the changer posts once the picked wallpaper is set. */
    private static String notifiedWallpaper() throws InterruptedException {
        NotificationManager manager = (NotificationManager) TestSupport.context().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        // The notification can be posted from another thread, so waitFor idles the main looper
        // until id 1 exists.
        TestSupport.waitFor(() -> notifications.getNotification(1) != null);
        String title = notifications.getNotification(1).extras.getString(Notification.EXTRA_TITLE);
        // Clearing id 1 makes the next call wait for a new post instead of reading the old title.
        manager.cancelAll();
        return title;
    }

    @Test
    public void theChangerSetsALikedWallpaperOnTheChosenScreensAndNotifies() throws Exception {
        // With one liked wallpaper and the lockscreen off, the favourites-only run must pick
        // Forest and set only the system wallpaper, leaving the lock bitmap null.
        TestSupport.prefs().edit().putBoolean("wallpaper_liked_1", true)
                .putBoolean("wallpaper_changer_set_on_lockscreen", false).commit();

        assertEquals(ListenableWorker.Result.success(), runChanger(false, true));
        assertEquals("Forest", notifiedWallpaper());
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(TestSupport.context());
        assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_LOCK));
    }

    @Test
    public void eachFilterPicksOnlyFromItsCandidates() throws Exception {
        // No wallpaper is liked in this test, so the favourites-only run has no candidate and
        // fails.
        assertEquals(ListenableWorker.Result.failure(), runChanger(false, true));

        // Only the favourites collection selected: the favourites of every collection but the exclusive rule
        TestSupport.prefs().edit().putBoolean("wallpaper_changer_collection_selected_1", false)
                .putBoolean("wallpaper_changer_collection_selected_2", false).commit();
        assertEquals(ListenableWorker.Result.success(), runChanger(true, false));
        // The pick isn't fixed, so only membership in the candidate set is checked.
        assertTrue(Arrays.asList("Hill", "Comet", "Moon").contains(notifiedWallpaper()));

        // With no filter, any non-variant wallpaper can be picked; these five match the 5 the
        // changer page counts with variants off.
        assertEquals(ListenableWorker.Result.success(), runChanger(false, false));
        assertTrue(Arrays.asList("Forest", "Hill", "Nebula", "Comet", "Moon").contains(notifiedWallpaper()));
    }

    @Test
    public void theUpdaterStoresTheServedListWhichTheChangerScreenCounts() throws Exception {
        ListenableWorker.Result result = TestWorkerBuilder.from(TestSupport.context(), DatabaseUpdaterWorker.class,
                Executors.newSingleThreadExecutor()).build().doWork();
        assertEquals(ListenableWorker.Result.success(), result);

        // json_wallpapers can be written after doWork returns, so the test polls for it.
        TestSupport.waitFor(() -> TestSupport.prefs().contains("json_wallpapers"));
        // The stored array holds 6 entries, and a page built afterwards counts 9 with its default
        // filters, against the 8 counted in WallpaperChangerActivityTest.
        assertEquals(6, new JSONArray(TestSupport.prefs().getString("json_wallpapers", "")).length());
        WallpaperChangerActivity activity = Robolectric.buildActivity(WallpaperChangerActivity.class).setup().get();
        assertEquals("9 wallpapers selected", activity.countText.getText().toString());
    }
}
