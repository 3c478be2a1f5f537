/*
 * When clicked, it first checks the activity's isSupported flag. It then copies the saved
 * preferences into WorkManager input data and constraints, and enqueues WallpaperChangerWorker as
 * unique periodic work. If the background database update switch is on, it also enqueues
 * DatabaseUpdaterWorker once a day under a separate unique name. Both requests use
 * CANCEL_AND_REENQUEUE, so pressing start again replaces the old schedule with the current
 * settings.
 */
package l.a.a.d;

import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.snackbar.Snackbar;

import java.util.concurrent.TimeUnit;

import peldavex.yasan.wallpapers.activity.WallpaperChangerActivity;
import peldavex.yasan.wallpapers.work.DatabaseUpdaterWorker;
import peldavex.yasan.wallpapers.work.WallpaperChangerWorker;

/**
 * Schedules the wallpaper changer, and the database updater when its switch is on, from the
 * settings the screen saved; a new start replaces the running schedule.
 */
public class StartClickListener implements View.OnClickListener {

    /**
     * Unique work names: enqueuing again under the same name replaces the existing work instead of
     * adding a second copy.
     */
    public static final String WALLPAPER_CHANGER_WORK = "wallpaper_changer";
    public static final String DATABASE_UPDATER_WORK = "database_updater";

    public final WallpaperChangerActivity activity;

    public StartClickListener(WallpaperChangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // On an unsupported device the user sees a message and nothing is scheduled.
        if (!activity.isSupported) {
            Snackbar.make(activity.scrollView, "This device does not let apps set the wallpaper", Snackbar.LENGTH_LONG).show();
            return;
        }
        SharedPreferences prefs = activity.preferences;

        // Screen preference keys are copied into the worker's input keys. A switch that was never
        // touched falls back to these defaults: notify, inspiration and variants on; collection
        // filter and favourites only off.
        Data inputData = new Data.Builder()
                .putBoolean("wallpaper_changer_worker_notify", prefs.getBoolean("setting_wallpaper_changer_notify", true))
                .putBoolean("wallpaper_changer_show_inspiration", prefs.getBoolean("setting_wallpaper_changer_notify_inspiration", true))
                .putBoolean("wallpaper_changer_include_variants", prefs.getBoolean("setting_wallpaper_changer_include_variants", true))
                .putBoolean("wallpaper_changer_filter_collections", prefs.getBoolean("wallpaper_changer_filter_collections", false))
                .putBoolean("wallpaper_changer_only_favs", prefs.getBoolean("wallpaper_changer_only_favs", false))
                .build();

        // Defaults: the battery must not be low, charging is not required, and any connected
        // network will do unless unmetered is chosen.
        Constraints.Builder constraints = new Constraints.Builder()
                .setRequiresBatteryNotLow(prefs.getBoolean("setting_wallpaper_changer_battery_not_low", true))
                .setRequiresCharging(prefs.getBoolean("setting_wallpaper_changer_battery_charging", false))
                .setRequiredNetworkType(prefs.getBoolean("wallpaper_changer_network_un_metered", false)
                        ? NetworkType.UNMETERED : NetworkType.CONNECTED);
        // The device-idle constraint is only available from M on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            constraints.setRequiresDeviceIdle(prefs.getBoolean("setting_wallpaper_changer_device_idle", false));
        }

        // A stored value of 0 or less becomes 1 hour; with nothing stored, the period is 12 hours.
        int hours = Math.max(1, prefs.getInt("wallpaper_changer_schedule_hour", 12));

        WorkManager workManager = WorkManager.getInstance(activity);
        workManager.enqueueUniquePeriodicWork(WALLPAPER_CHANGER_WORK, ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
                new PeriodicWorkRequest.Builder(WallpaperChangerWorker.class, hours, TimeUnit.HOURS)
                        .setInputData(inputData)
                        .setConstraints(constraints.build())
                        .build());

        // The updater request carries no input data or constraints and repeats every day.
        if (prefs.getBoolean("wallpaper_changer_background_database_update", true)) {
            workManager.enqueueUniquePeriodicWork(DATABASE_UPDATER_WORK, ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
                    new PeriodicWorkRequest.Builder(DatabaseUpdaterWorker.class, 1, TimeUnit.DAYS).build());
        }

        // The event is logged with no parameters, and only after the work has been enqueued.
        activity.analytics.logEvent("wallpaper_changer_started", null);
        Snackbar.make(activity.scrollView, "Wallpaper changer started", Snackbar.LENGTH_SHORT).show();
    }
}
