/*
 * Chooses a random wallpaper and starts loading its image. doWork reads option flags from the
 * input data. It then builds Wallpaper objects from the JSON saved in shared preferences, or from
 * the bundled Wallpapers.json asset when nothing is saved, and keeps all of them, only those in
 * selected collections, or only liked ones. It picks one entry and possibly one of its numbered
 * variants, then hands the image download to WallpaperImageListener along with this worker and the
 * notify and inspiration flags. showNotification is a static helper that posts a big-picture
 * notification which opens WallpaperChangerActivity; it uses the worker passed in only for its
 * application context.
 */
package peldavex.yasan.wallpapers.work;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.wallpaper.core.model.Wallpaper;
import app.wallpaper.core.work.WallpaperImageListener;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import peldavex.yasan.wallpapers.R;
import peldavex.yasan.wallpapers.activity.WallpaperChangerActivity;

public class WallpaperChangerWorker extends Worker {

    public WallpaperChangerWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        // The notify, inspiration and variant flags default to true when the caller omits them;
        // the two filter flags default to false.
        boolean notifyEnabled = getInputData().getBoolean("wallpaper_changer_worker_notify", true);
        boolean showInspiration = getInputData().getBoolean("wallpaper_changer_show_inspiration", true);
        boolean includeVariants = getInputData().getBoolean("wallpaper_changer_include_variants", true);
        boolean filterCollections = getInputData().getBoolean("wallpaper_changer_filter_collections", false);
        boolean onlyFavorites = getInputData().getBoolean("wallpaper_changer_only_favs", false);

        final int FILTER_ALL = 1;
        final int FILTER_COLLECTION = 2;
        final int FILTER_ONLY_FAVORITES = 3;

        // If both filter flags are set, favorites wins over collections. If neither is set, every
        // wallpaper is a candidate.
        int filter = FILTER_ALL;
        if (onlyFavorites) filter = FILTER_ONLY_FAVORITES;
        else if (filterCollections) filter = FILTER_COLLECTION;

        Context context = getApplicationContext();

        // The preferences file is named after the package. It holds the saved JSON lists, the
        // per-collection selections and the per-wallpaper liked flags read below.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String urlSuffix, urlPrefix;

        // Image URL is prefix + the entry's "url" + format suffix. The inspiration image puts the
        // inspiration suffix before the format suffix, for example prefix + "abc" + inspSuffix +
        // suffix.
        urlPrefix = context.getString(R.string.url_prefix_wallpapers);
        urlSuffix = context.getString(R.string.url_format_suffix);
        final String urlInspSuffix = context.getString(R.string.url_insp_suffix);

        ArrayList<Wallpaper> wallpapers = new ArrayList<>();

        try {
            // The asset's size is taken from available(), one read() call fills a buffer of that
            // size, and the bytes are decoded as UTF-8. The result is only a fallback.
            InputStream stream = context.getAssets().open("Wallpapers.json");

            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            String defaultJson = new String(buffer, StandardCharsets.UTF_8);

            // A saved json_wallpapers string takes precedence, and the asset text is used only
            // when no saved string exists.
            JSONArray wallpapersJson = new JSONArray(prefs.getString("json_wallpapers", defaultJson));

            int length = wallpapersJson.length();

            // The three branches build each Wallpaper in the same way and differ only in which
            // entries they keep.
            if (filter == FILTER_ALL) {
                for (int i = 0; i < length; i++) {
                    JSONObject wallpaperJson = wallpapersJson.getJSONObject(i);
                    Wallpaper wallpaper = new Wallpaper();

                    wallpaper.name = wallpaperJson.getString("name");
                    wallpaper.artist = wallpaperJson.getString("artist");
                    wallpaper.inspiration = wallpaperJson.getString("insp");

                    String url = wallpaperJson.getString("url");
                    wallpaper.baseUrl = urlPrefix + url;
                    wallpaper.imageUrl = wallpaper.baseUrl + urlSuffix;
                    wallpaper.inspirationLink = wallpaperJson.getString("url_insp_link");
                    wallpaper.collection = wallpaperJson.getString("collection");
                    wallpaper.id = wallpaperJson.getString("id");

                    String inspImg = wallpaperJson.getString("has_insp_img");

                    // Only the exact string "1" gets an inspiration image URL. Any other value
                    // leaves an empty string.
                    if (inspImg.equals("1"))
                        wallpaper.inspirationImageUrl = urlPrefix + url + urlInspSuffix + urlSuffix;
                    else
                        wallpaper.inspirationImageUrl = "";

                    String favStr = wallpaperJson.getString("fav");

                    // The "fav" field counts as favorite only when it is exactly "1".
                    if (favStr.equals("1")) wallpaper.favorite = true;
                    else wallpaper.favorite = false;

                    String variant = wallpaperJson.getString("variants");

                    // An empty "variants" field means no variants. A non-numeric value throws
                    // NumberFormatException, which ends the loop at the outer catch and keeps the
                    // entries already added.
                    if ("".equals(variant))
                        wallpaper.variants = 0;
                    else wallpaper.variants = Integer.parseInt(variant);


                    wallpapers.add(wallpaper);
                }
            } else if (filter == FILTER_COLLECTION) {
                // Holds collection names, not ids, because they are matched against each
                // wallpaper's "collection" field.
                ArrayList<String> allowedCollections = new ArrayList<>();
                JSONArray collectionsJson = null;

                stream = context.getAssets().open("Collections.json");
                size = stream.available();
                buffer = new byte[size];
                stream.read(buffer);
                stream.close();
                defaultJson = new String(buffer, StandardCharsets.UTF_8);

                // Same precedence as for wallpapers: the saved json_collections string wins over
                // the bundled Collections.json.
                collectionsJson = new JSONArray(prefs.getString("json_collections", defaultJson));
                int len = collectionsJson.length();

                for (int i = 0; i < len; i++) {
                    JSONObject obj = collectionsJson.getJSONObject(i);

                    String id = obj.getString("id");

                    // Collections with an empty id are skipped. Any other collection counts as
                    // selected unless its preference has been stored as false.
                    if (!"".equals(id)) {
                        boolean selected = prefs.getBoolean("wallpaper_changer_collection_selected_" + id, true);
                        if (selected) {
                            allowedCollections.add(obj.getString("name"));
                        }
                    }
                }

                for (int i = 0; i < length; i++) {
                    JSONObject wallpaperJson = wallpapersJson.getJSONObject(i);
                    Wallpaper wallpaper = new Wallpaper();

                    wallpaper.name = wallpaperJson.getString("name");
                    wallpaper.artist = wallpaperJson.getString("artist");
                    wallpaper.inspiration = wallpaperJson.getString("insp");

                    String url = wallpaperJson.getString("url");
                    wallpaper.baseUrl = urlPrefix + url;
                    wallpaper.imageUrl = wallpaper.baseUrl + urlSuffix;
                    wallpaper.inspirationLink = wallpaperJson.getString("url_insp_link");
                    wallpaper.collection = wallpaperJson.getString("collection");
                    wallpaper.id = wallpaperJson.getString("id");

                    String inspImg = wallpaperJson.getString("has_insp_img");
                    if (inspImg.equals("1"))
                        wallpaper.inspirationImageUrl = urlPrefix + url + urlInspSuffix + urlSuffix;
                    else
                        wallpaper.inspirationImageUrl = "";

                    String favStr = wallpaperJson.getString("fav");
                    if (favStr.equals("1")) wallpaper.favorite = true;
                    else wallpaper.favorite = false;

                    String variant = wallpaperJson.getString("variants");

                    if ("".equals(variant))
                        wallpaper.variants = 0;
                    else wallpaper.variants = Integer.parseInt(variant);

                    boolean isInAllowedCollection = allowedCollections.contains(wallpaper.collection);
                    // A wallpaper whose "fav" field is "1" also passes when the favorites
                    // collection named by this literal is selected, even if its own collection is
                    // not.
                    boolean isFavAndInAllowedCollection = wallpaper.favorite && allowedCollections.contains("RUVAN'S FAVORITES");

                    if (isInAllowedCollection || isFavAndInAllowedCollection)
                        wallpapers.add(wallpaper);
                }
            } else if (filter == FILTER_ONLY_FAVORITES) {
                // This branch ignores the JSON "fav" field. Instead it keeps entries the user has
                // liked, looked up as a preference keyed by "wallpaper_liked_" plus the wallpaper
                // id.
                for (int i = 0; i < length; i++) {
                    JSONObject wallpaperJson = wallpapersJson.getJSONObject(i);
                    Wallpaper wallpaper = new Wallpaper();

                    wallpaper.name = wallpaperJson.getString("name");
                    wallpaper.artist = wallpaperJson.getString("artist");
                    wallpaper.inspiration = wallpaperJson.getString("insp");

                    String url = wallpaperJson.getString("url");
                    wallpaper.baseUrl = urlPrefix + url;
                    wallpaper.imageUrl = wallpaper.baseUrl + urlSuffix;
                    wallpaper.inspirationLink = wallpaperJson.getString("url_insp_link");
                    wallpaper.collection = wallpaperJson.getString("collection");
                    wallpaper.id = wallpaperJson.getString("id");

                    String inspImg = wallpaperJson.getString("has_insp_img");

                    if (inspImg.equals("1"))
                        wallpaper.inspirationImageUrl = urlPrefix + url + urlInspSuffix + urlSuffix;
                    else
                        wallpaper.inspirationImageUrl = "";

                    String variant = wallpaperJson.getString("variants");

                    if ("".equals(variant))
                        wallpaper.variants = 0;
                    else wallpaper.variants = Integer.parseInt(variant);

                    boolean isFav = prefs.getBoolean("wallpaper_liked_" + wallpaper.id, false);

                    if (isFav) {
                        wallpapers.add(wallpaper);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("WallpaperChangerWorker", "getAllWallpapers: size = " + wallpapers.size());

        Wallpaper wallpaperToSet;
        // No candidates ends the work with failure rather than retry, after logging a failure
        // event.
        if (wallpapers.size() == 0) {
            firebaseAnalytics.logEvent("wallpaper_changer_set_wallpaper_failed", null);
            return ListenableWorker.Result.failure();
        }

        int min = 0;
        int max = wallpapers.size() - 1;

        Random random = new Random();
        // With min 0 this is nextInt(size), which is uniform over every index; five entries give 0
        // to 4.
        int idx = random.nextInt(max + min + 1) + min;
        wallpaperToSet = wallpapers.get(idx);

        if (includeVariants) {
            int variant_min = 0;
            int variant_max = wallpaperToSet.variants;

            if (variant_max != 0) {
                // index 0 keeps the original, any other index picks that variant
                Random random_variant = new Random();
                // The draw covers variants + 1 outcomes; with variants = 3 it yields 0 to 3, each
                // with chance 1/4.
                int variant_idx = random_variant.nextInt(variant_max + variant_min + 1) + variant_min;

                if (variant_idx != 0) {
                    String url = wallpaperToSet.baseUrl;
                    String wallpaperName = wallpaperToSet.name;
                    // The display name gets the localized variant label and number, for example
                    // "Name (Variant 2)", and originalName keeps the plain name for later use.
                    wallpaperToSet.name = wallpaperName + " (" + context.getString(R.string.variant) + " " + variant_idx + ")";
                    wallpaperToSet.originalName = wallpaperName;
                    // The variant image URL is baseUrl + "_v" + index + suffix, for example base +
                    // "_v2" + suffix. inspirationImageUrl is left pointing at the original.
                    wallpaperToSet.imageUrl = url + "_v" + variant_idx + urlSuffix;
                }
            }
        }

        if (wallpaperToSet != null) {
            final Wallpaper wallpaper = wallpaperToSet;

            ImageLoader imageLoader = ImageLoader.getInstance();

            // ImageLoader.loadImage is asynchronous, so the worker logs the event and returns
            // success without waiting. Success here means only that a wallpaper was chosen and its
            // download started.
            imageLoader.loadImage(wallpaper.imageUrl, new WallpaperImageListener(this, notifyEnabled, showInspiration, wallpaper, imageLoader));

            Bundle event = new Bundle();
            try {
                // If a variant was picked, the logged name is the changed one that includes the
                // variant label.
                event.putString("name", wallpaper.name);
                event.putString("collection", wallpaper.collection);
                event.putString("artist", wallpaper.artist);
            } catch (Exception e) {
                e.printStackTrace();
            }

            firebaseAnalytics.logEvent("wallpaper_changer_set_wallpaper", event);

            return ListenableWorker.Result.success();
        } else {
            firebaseAnalytics.logEvent("wallpaper_changer_set_wallpaper_failed", null);
            return ListenableWorker.Result.retry();
        }
    }

    /**
     * The worker argument is used only for its application context. Callers pass the title, the
     * body text and the bitmap shown in the expanded view.
     */
    public static void showNotification(WallpaperChangerWorker worker, String title, String details, Bitmap notificationBmp) {
        String channelId = "wallpaper_changer";
        String channelName = "Wallpaper changer";

        NotificationManager notificationManager = (NotificationManager) worker.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only on API 26 and above. Creating the same channel id again on later
        // calls reuses the existing channel, and minimal importance keeps the notification quiet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_MIN);

            notificationChannel.setShowBadge(false);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        Intent appIntent = new Intent(worker.getApplicationContext(), WallpaperChangerActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(worker.getApplicationContext());

        // Adding the parent stack makes Back from WallpaperChangerActivity go through the parents
        // declared for it, instead of leaving the app.
        stackBuilder.addNextIntentWithParentStack(appIntent);

        // FLAG_CANCEL_CURRENT cancels any earlier pending intent with request code 0 before this
        // one is created.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(worker.getApplicationContext(), channelId);

        notification.setContentTitle(title);
        notification.setContentText(details);

        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();

        style.bigPicture(notificationBmp);
        notification.setStyle(style);

        notification.setSmallIcon(R.drawable.ic_refresh_black_24dp);
        notification.setContentIntent(resultPendingIntent);

        // The fixed id 1 makes each new notification replace the previous one instead of stacking.
        if (notificationManager != null)
            notificationManager.notify(1, notification.build());
    }

}
