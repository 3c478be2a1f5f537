/*
 * Sets up the wallpaper changer settings screen and keeps a live count of how many wallpapers the
 * current filter would use. onCreate loads each switch and the schedule seek bar from the
 * package-named SharedPreferences, then builds the collection grid from the Collections.json asset
 * or a stored JSON override. It also counts liked wallpapers to pick the only-favorites warning,
 * and shows or hides rows by API level and stored dismiss flags. Listener objects get this
 * activity, so the public view fields and preferences act as shared state between them.
 * updateSelectedCount runs at the end of onCreate and again whenever a WallpaperChangerFilterEvent
 * arrives between onStart and onStop.
 */
package peldavex.yasan.wallpapers.activity;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.TextViewCompat;
import androidx.work.WorkManager;

import e.f.WallpaperSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import l.a.a.d.CollectionComparator;
import l.a.a.d.FilterCollectionsListener;
import l.a.a.d.HomescreenListener;
import l.a.a.d.IncludeVariantsListener;
import l.a.a.d.LockscreenListener;
import l.a.a.d.NotifyVisibilityListener;
import l.a.a.d.OnlyFavsListener;
import l.a.a.d.SettingToggleListener;
import l.a.a.d.StartClickListener;
import l.a.a.e.WallpaperCollectionAdapter;
import l.a.a.h.WallpaperChangerFilterEvent;
import l.a.a.i.WallpaperCollection;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import peldavex.yasan.wallpapers.R;

public class WallpaperChangerActivity extends AppCompatActivity {

    /**
     * Zero, used as the starting value for counters and loop indexes below.
     */
    public static final int DEFAULT_INT = 0;

    public SwitchCompat setLockscreenSwitch;
    public SwitchCompat setHomescreenSwitch;

    public RecyclerView collectionsRecyclerView;
    public ArrayList<WallpaperCollection> collections;
    public WallpaperCollectionAdapter collectionsAdapter;
    public Button startButton;
    public SwitchCompat batteryNotLowSwitch;
    public SwitchCompat batteryChargingSwitch;
    public SwitchCompat deviceIdleSwitch;
    public SwitchCompat notificationSwitch;
    public SwitchCompat notificationInspirationSwitch;
    public SwitchCompat includeVariantsSwitch;
    public SwitchCompat backgroundUpdaterSwitch;
    public SwitchCompat networkUnMeteredSwitch;
    public ScrollView scrollView;
    public SeekBar scheduleSeekBar;
    public TextView chosenTimeText;
    public LinearLayout notificationInspirationLayout;
    public LinearLayout filterCollectionsListLayout;
    public SwitchCompat filterCollectionsSwitch;
    public LinearLayout onlyFavsLayout;
    public SwitchCompat onlyFavsSwitch;
    public LinearLayout filterCollectionsLayout;
    public SharedPreferences preferences;
    public TextView countText;
    public FirebaseAnalytics analytics;
    /**
     * Recomputed in onCreate and again in every onResume, so it reflects the device state each
     * time the screen returns to the foreground.
     */
    public boolean isSupported = false;
    /**
     * Set to true in onCreate when fewer than 10 liked wallpapers are found. With only-favorites
     * on, it decides whether the warning row is shown.
     */
    public boolean showOnlyFavsWarning = false;
    /**
     * Both flags can only become true when the manufacturer check below matches and the matching
     * dismissed key is not yet stored. hideMiuiWarning persists that key.
     */
    public boolean showMiuiLockscreenWarning = false;
    public boolean showMiuiBackgroundWarning = false;
    public TextView onlyFavsWarningText;
    public LinearLayout onlyFavsWarningLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_changer);
        // The same package-named preferences file that updateSelectedCount opens through the
        // application context, so both read one store.
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        // Calling equalsIgnoreCase on the literal means a null MANUFACTURER just yields false.
        if ("xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            showMiuiLockscreenWarning = !preferences.getBoolean("miui_warning_lockscreen_dismissed", false);
            showMiuiBackgroundWarning = !preferences.getBoolean("miui_warning_background_dismissed", false);
        }

        analytics = FirebaseAnalytics.getInstance(this);

        isSupported = WallpaperSupport.canSetWallpaper(getApplicationContext());

        collectionsRecyclerView = findViewById(R.id.rv_collections);
        startButton = findViewById(R.id.bt_start);
        scrollView = findViewById(R.id.background);
        batteryNotLowSwitch = findViewById(R.id.sc_battery_not_low);
        batteryChargingSwitch = findViewById(R.id.sc_battery_charging);
        deviceIdleSwitch = findViewById(R.id.sc_device_idle);
        notificationSwitch = findViewById(R.id.sc_notification);
        notificationInspirationSwitch = findViewById(R.id.sc_notification_inspration);
        includeVariantsSwitch = findViewById(R.id.sc_include_variants);
        backgroundUpdaterSwitch = findViewById(R.id.sc_background_updater);

        scheduleSeekBar = findViewById(R.id.sb_schedule);
        chosenTimeText = findViewById(R.id.tv_chosen_time);
        notificationInspirationLayout = findViewById(R.id.ll_notification_inspiration);

        filterCollectionsListLayout = findViewById(R.id.ll_filter_collections_rv);

        filterCollectionsSwitch = findViewById(R.id.sc_filter_collections);

        onlyFavsLayout = findViewById(R.id.ll_only_favs);
        onlyFavsSwitch = findViewById(R.id.sc_only_favs);

        filterCollectionsLayout = findViewById(R.id.ll_filter_collections);

        TextView onlyFavsInfoText = findViewById(R.id.tv_only_favs_info);
        TextView variantsInfoText = findViewById(R.id.tV_variants_info);

        onlyFavsWarningText = findViewById(R.id.tv_only_favs_warning);
        onlyFavsWarningLayout = findViewById(R.id.ll_only_favs_warning);

        countText = findViewById(R.id.tv_count);

        setLockscreenSwitch = findViewById(R.id.sc_set_lockscreen);
        setHomescreenSwitch = findViewById(R.id.sc_set_homescreen);
        networkUnMeteredSwitch = findViewById(R.id.sc_network_un_metered);


        // These listeners are attached before the setChecked calls below. So any switch whose
        // stored value differs from its current checked state fires its listener once during
        // setup.
        batteryNotLowSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, "setting_wallpaper_changer_battery_not_low"));
        batteryChargingSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, "setting_wallpaper_changer_battery_charging"));
        deviceIdleSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, "setting_wallpaper_changer_device_idle"));
        notificationInspirationSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, "setting_wallpaper_changer_notify_inspiration"));
        backgroundUpdaterSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, "wallpaper_changer_background_database_update"));
        networkUnMeteredSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, "wallpaper_changer_network_un_metered"));


        // Defaults when no key is stored: battery-not-low, notify, notify-inspiration,
        // include-variants and background update are on; the rest are off. Include-variants,
        // filter-collections and notify get their listeners later, so loading them here triggers
        // nothing.
        batteryNotLowSwitch.setChecked(preferences.getBoolean("setting_wallpaper_changer_battery_not_low", true));
        batteryChargingSwitch.setChecked(preferences.getBoolean("setting_wallpaper_changer_battery_charging", false));
        deviceIdleSwitch.setChecked(preferences.getBoolean("setting_wallpaper_changer_device_idle", false));
        notificationSwitch.setChecked(preferences.getBoolean("setting_wallpaper_changer_notify", true));
        notificationInspirationSwitch.setChecked(preferences.getBoolean("setting_wallpaper_changer_notify_inspiration", true));
        includeVariantsSwitch.setChecked(preferences.getBoolean("setting_wallpaper_changer_include_variants", true));
        backgroundUpdaterSwitch.setChecked(preferences.getBoolean("wallpaper_changer_background_database_update", true));
        filterCollectionsSwitch.setChecked(preferences.getBoolean("wallpaper_changer_filter_collections", false));
        networkUnMeteredSwitch.setChecked(preferences.getBoolean("wallpaper_changer_network_un_metered", false));


        collections = new ArrayList<>();

        collectionsAdapter = new WallpaperCollectionAdapter(this, collections, preferences);

        // This first pass only counts the collections to size the grid. The loop adds one per
        // entry, ending equal to the array length. On any exception the count stays 0.
        int collectionsLength = DEFAULT_INT;
        try {
            InputStream is = getApplicationContext().getAssets().open("Collections.json");
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String jsonStr = new String(buffer, StandardCharsets.UTF_8);
            // A JSON string stored under json_collections replaces the asset's content; the asset
            // text is only the fallback default.
            jsonStr = preferences.getString("json_collections", jsonStr);
            JSONArray jarray = new JSONArray(jsonStr);
            int length = jarray.length();

            for (int i = DEFAULT_INT; i < length; i++) {
                collectionsLength++;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Span count is the collection count divided by 5, with a minimum of 2. Example: 23
        // collections gives 4, 7 gives 1 which becomes 2, and a read failure gives 0 which becomes
        // 2. With HORIZONTAL orientation the spans are rows.
        int spanCount = collectionsLength / 5;
        if (spanCount < 2) {
            spanCount = 2;
        }
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.HORIZONTAL);

        collectionsRecyclerView.setLayoutManager(staggeredGridLayoutManager);

        collectionsRecyclerView.setAdapter(collectionsAdapter);

        startButton.setOnClickListener(new StartClickListener(this));
        includeVariantsSwitch.setOnCheckedChangeListener(new IncludeVariantsListener(this));

        // The device-idle row is hidden below API 23.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            findViewById(R.id.ll_device_idle).setVisibility(View.GONE);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        analytics.logEvent("wallpaper_changer_opened", null);

        notificationSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, "setting_wallpaper_changer_notify"));

        // Visibility is set from the switch state already loaded, before the visibility listener
        // takes over later changes.
        notificationInspirationLayout.setVisibility(notificationSwitch.isChecked() ? View.VISIBLE : View.GONE);
        notificationSwitch.setOnCheckedChangeListener(new NotifyVisibilityListener(this));


        // Default is 12. The stored value is the raw progress and may be 0; only the text clamps
        // it to at least 1. Example: progress 0 shows "~1 hour".
        int schedule = preferences.getInt("wallpaper_changer_schedule_hour", 12);
        scheduleSeekBar.setProgress(schedule);

        if (schedule < 1) {
            schedule = 1;
        }

        String hourFormat = schedule == 1 ? "hour" : "hours";

        chosenTimeText.setText(String.format("%s ~%d %s", "Change the wallpaper every", schedule, hourFormat));

        scheduleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int schedule = progress;

                if (schedule < 1) {
                    schedule = 1;
                }

                String hourFormat = schedule == 1 ? "hour" : "hours";

                chosenTimeText.setText(String.format("%s ~%d %s", "Change the wallpaper every", schedule, hourFormat));

                // Stores the unclamped progress, so 0 is saved as 0 even though the text shows 1.
                preferences.edit()
                        .putInt("wallpaper_changer_schedule_hour", progress)
                        .apply();
            }

            // Empty bodies; only progress changes matter here.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Each collection URL is prefix + tag + suffix, built from two string resources.
        String collectionUrlPrefix = getString(R.string.url_prefix_collections);
        String urlFormatSuffix = getString(R.string.url_format_suffix);

        String jsonStr = "";
        try {
            InputStream is = getAssets().open("Collections.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            jsonStr = new String(buffer, StandardCharsets.UTF_8);

            jsonStr = preferences.getString("json_collections", jsonStr);

            JSONArray jarray = new JSONArray(jsonStr);

            int length = jarray.length();

            for (int i = 0; i < length; i++) {

                // Every entry must have name, tag, id and desc. A missing key throws
                // JSONException, which ends the loop, and entries added before it stay in the
                // list.
                JSONObject jobject = jarray.getJSONObject(i);

                WallpaperCollection collection = new WallpaperCollection();

                String name = jobject.getString("name");
                String tag = jobject.getString("tag");

                collection.name = name;
                collection.tag = tag;

                collection.id = jobject.getString("id");

                String desc = jobject.getString("desc");
                collection.desc = desc;

                String url = collectionUrlPrefix + tag + urlFormatSuffix;
                collection.url = url;

                collections.add(collection);
            }

        } catch (JSONException | IOException e) {
            // Only JSON and IO failures are caught here. Other runtime exceptions from this block
            // propagate out of onCreate.
            e.printStackTrace();
        }

        // Sorting happens before the blank entries are appended, so those entries stay at the end
        // of the list whatever the comparator does.
        Collections.sort(collections, CollectionComparator.INSTANCE);

        // Three default-constructed collections are appended after the real ones, then the adapter
        // is told the whole list changed.
        collections.add(new WallpaperCollection());
        collections.add(new WallpaperCollection());
        collections.add(new WallpaperCollection());

        collectionsAdapter.notifyDataSetChanged();

        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE);

        int favCount = 0;

        try {
            InputStream is = context.getAssets().open("Wallpapers.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            String json = new String(buffer, StandardCharsets.UTF_8);
            // A stored json_wallpapers string overrides the asset here as well, the same way as
            // for collections.
            json = prefs.getString("json_wallpapers", json);
            JSONArray jarray = new JSONArray(json);

            int length = jarray.length();

            for (int i = 0; i < length; i++) {

                JSONObject jobject = jarray.getJSONObject(i);

                String id = jobject.getString("id");

                // Likes are stored per wallpaper under the key "wallpaper_liked_" plus the id; a
                // missing key counts as not liked.
                boolean liked = prefs.getBoolean("wallpaper_liked_" + id, false);

                if (liked) {
                    favCount++;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Counts of 0, 1 and 2–9 each set a warning text and the flag. 10 or more leaves the flag
        // false and the text untouched. Example: favCount 4 shows "You have 4 favorites...".
        if (favCount == 0) {
            showOnlyFavsWarning = true;
            onlyFavsWarningText.setText("You have no favorites added. First add wallpapers to your favorites.");
        } else if (favCount == 1) {
            showOnlyFavsWarning = true;
            onlyFavsWarningText.setText("You have 1 favorite added. You may want to add more wallpapers to your favorites if you want to set only favorites.");
        } else if (favCount < 10) {
            showOnlyFavsWarning = true;
            onlyFavsWarningText.setText("You have " + favCount + " favorites. You may want to add more wallpapers to your favorites if you want to set only favorites.");
        }

        // Attached after filterCollectionsSwitch was loaded, so loading it did not fire this
        // listener.
        filterCollectionsSwitch.setOnCheckedChangeListener(new FilterCollectionsListener(this));

        onlyFavsSwitch.setChecked(preferences.getBoolean("wallpaper_changer_only_favs", false));

        // With only-favorites on, the collection filter row is hidden and the warning appears only
        // if the flag is set. With it off, the warning is always hidden.
        if (onlyFavsSwitch.isChecked()) {
            filterCollectionsLayout.setVisibility(View.GONE);
            if (showOnlyFavsWarning)
                onlyFavsWarningLayout.setVisibility(View.VISIBLE);
        } else {
            onlyFavsWarningLayout.setVisibility(View.GONE);
        }

        onlyFavsSwitch.setOnCheckedChangeListener(new OnlyFavsListener(this));

        // Reads the same key used to load filterCollectionsSwitch. When filtering is on, the
        // only-favorites row is hidden, so the two options are not shown together.
        boolean useSelectedCollections = preferences.getBoolean("wallpaper_changer_filter_collections", false);

        if (!useSelectedCollections) {
            filterCollectionsListLayout.setVisibility(View.GONE);
        } else {
            onlyFavsLayout.setVisibility(View.GONE);
        }

        // Both values are loaded before their listeners are attached, so loading triggers neither
        // listener.
        setHomescreenSwitch.setChecked(preferences.getBoolean("wallpaper_changer_set_on_homescreen", true));
        setHomescreenSwitch.setOnCheckedChangeListener(new HomescreenListener(this));

        setLockscreenSwitch.setChecked(preferences.getBoolean("wallpaper_changer_set_on_lockscreen", true));
        setLockscreenSwitch.setOnCheckedChangeListener(new LockscreenListener(this));


        LinearLayout setLockscreenLayout = findViewById(R.id.ll_set_lockscreen);
        LinearLayout setHomescreenLayout = findViewById(R.id.ll_set_homescreen);
        LinearLayout setLayout = findViewById(R.id.ll_set);

        // The set-target rows show only on API 24 and above. The lockscreen warning can appear
        // only in that branch.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {

            setLockscreenLayout.setVisibility(View.VISIBLE);
            setHomescreenLayout.setVisibility(View.VISIBLE);
            setLayout.setVisibility(View.VISIBLE);

            if (showMiuiLockscreenWarning) {
                findViewById(R.id.ll_miui_warning_1).setVisibility(View.VISIBLE);
            }
        } else {
            setLockscreenLayout.setVisibility(View.GONE);
            setHomescreenLayout.setVisibility(View.GONE);
            setLayout.setVisibility(View.GONE);
        }

        if (showMiuiBackgroundWarning) {
            findViewById(R.id.ll_miui_warning_2).setVisibility(View.VISIBLE);
        }

        // getLayoutTransition returns null unless the container declares one. These four
        // containers therefore depend on the layout providing a transition, and CHANGING is added
        // so size changes animate too.
        ViewGroup el = findViewById(R.id.background2);
        el.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        el = findViewById(R.id.ll_schedule);
        el.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        el = findViewById(R.id.ll_filter_collections);
        el.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        el = findViewById(R.id.ll_selected_count);
        el.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        // Called last because it reads the checked state of the filter, only-favorites and
        // variants switches loaded above.
        updateSelectedCount();
    }

    /**
     * Takes a View so it can serve as a click handler. cancelAllWork cancels every unfinished
     * WorkManager job of the app, then a short snackbar confirms.
     */
    public void stopWork(View view) {
        analytics.logEvent("wallpaper_changer_stopped", null);
        WorkManager.getInstance(this).cancelAllWork();
        Snackbar.make(scrollView, "Wallpaper changer stopped", Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Collection filtering takes priority over only-favorites when both switches are on. In each
     * mode a matching wallpaper counts 1, plus its variants number when variants are included.
     */
    public final void updateSelectedCount() {
        // 1: all wallpapers, 2: selected collections, 3: only favorites
        int filterMode = 1;

        if (filterCollectionsSwitch.isChecked()) {
            filterMode = 2;
        } else if (onlyFavsSwitch.isChecked()) {
            filterMode = 3;
        }

        Context context = getApplicationContext();

        boolean includeVariants = includeVariantsSwitch.isChecked();

        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE);

        int selectedCount = DEFAULT_INT;

        try {
            InputStream is = context.getAssets().open("Wallpapers.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            String json = new String(buffer, StandardCharsets.UTF_8);

            json = prefs.getString("json_wallpapers", json);

            JSONArray jarray = new JSONArray(json);

            int length = jarray.length();

            // Mode 1 counts every wallpaper. Example: an entry with variants "3" adds 4 with
            // variants included, or 1 without; an empty variants string adds 1.
            if (filterMode == 1) {

                for (int i = 0; i < length; i++) {

                    JSONObject jobject = jarray.getJSONObject(i);

                    selectedCount += 1;

                    if (includeVariants) {

                        String varStr = jobject.getString("variants");

                        if (!"".equals(varStr)) {
                            int variantAmount = Integer.parseInt(varStr);
                            selectedCount += variantAmount;
                        }
                    }
                }
            } else if (filterMode == 2) {

                // A collection counts as selected when its id is non-empty and its selected flag
                // is true, or absent since the default is true. Matching below is by collection
                // name, not id.
                ArrayList<String> selectedCollectionNames = new ArrayList<>();

                InputStream is2 = context.getAssets().open("Collections.json");

                int size2 = is2.available();

                byte[] buffer2 = new byte[size2];

                is2.read(buffer2);

                is2.close();

                String json2 = new String(buffer2, StandardCharsets.UTF_8);
                json2 = prefs.getString("json_collections", json2);
                JSONArray jarray2 = new JSONArray(json2);

                int length2 = jarray2.length();

                for (int i = 0; i < length2; i++) {
                    JSONObject jobject2 = jarray2.getJSONObject(i);
                    String collectionId = jobject2.getString("id");

                    if (!"".equals(collectionId) && prefs.getBoolean("wallpaper_changer_collection_selected_" + collectionId, true)) {
                        selectedCollectionNames.add(jobject2.getString("name"));
                    }
                }

                for (int i = 0; i < length; i++) {

                    JSONObject jobject = jarray.getJSONObject(i);

                    String collectionName = jobject.getString("collection");

                    String favStr = jobject.getString("fav");

                    boolean fav = favStr.equals("1");

                    if (selectedCollectionNames.contains(collectionName)) {

                        selectedCount++;

                        if (!includeVariants) {
                            continue;
                        }

                        String varStr = jobject.getString("variants");

                        if (!"".equals(varStr)) {
                            int variantAmount = Integer.parseInt(varStr);
                            selectedCount += variantAmount;
                        }
                    } else if (fav) {
                        if (selectedCollectionNames.contains("RUVAN'S FAVORITES")) {

                            selectedCount++;

                            if (!includeVariants) {
                                continue;
                            }

                            String varStr = jobject.getString("variants");

                            if (!"".equals(varStr)) {
                                int variantAmount = Integer.parseInt(varStr);
                                selectedCount += variantAmount;
                            }
                        }
                    }
                }
            } else if (filterMode == 3) {
                // Mode 3 counts only wallpapers whose per-id liked flag is set, plus variants as
                // above.
                for (int i = 0; i < length; i++) {

                    JSONObject jobject = jarray.getJSONObject(i);

                    String id = jobject.getString("id");

                    boolean liked = prefs.getBoolean("wallpaper_liked_" + id, false);

                    if (liked) {
                        selectedCount += 1;

                        if (includeVariants) {

                            String varStr = jobject.getString("variants");

                            if (!"".equals(varStr)) {
                                int variantAmount = Integer.parseInt(varStr);
                                selectedCount += variantAmount;
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, such as a non-numeric variants string making parseInt throw, stops
            // counting and keeps whatever total was reached.
            e.printStackTrace();
        }

        // Zero and one use string resources; larger counts are formatted with an English locale.
        if (selectedCount == 0) {
            countText.setText(getString(R.string.no_wallpaper_selected));
        } else if (selectedCount == 1) {
            countText.setText(getString(R.string.one_wallpaper_selected));
        } else {
            countText.setText(String.format(Locale.ENGLISH, "%d wallpapers selected", selectedCount));
        }

        ImageView selectedWarning = findViewById(R.id.iv_selected_warning);

        // A zero count shows the warning icon and switches the count text to the warning_on style;
        // otherwise both revert.
        if (selectedCount == 0) {
            selectedWarning.setVisibility(View.VISIBLE);
            TextViewCompat.setTextAppearance(countText, R.style.warning_on);
        } else {
            selectedWarning.setVisibility(View.GONE);
            TextViewCompat.setTextAppearance(countText, R.style.warning_off);
        }
    }

    /**
     * Only the two dismiss buttons are handled and other ids do nothing. Each stores its dismissed
     * key, so onCreate leaves that warning hidden on later launches.
     */
    public void hideMiuiWarning(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.bt_miui_1:
                preferences.edit().putBoolean("miui_warning_lockscreen_dismissed", true).apply();
                findViewById(R.id.ll_miui_warning_1).setVisibility(View.GONE);
                break;
            case R.id.bt_miui_2:
                preferences.edit().putBoolean("miui_warning_background_dismissed", true).apply();
                findViewById(R.id.ll_miui_warning_2).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Rechecks wallpaper support whenever the screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        isSupported = WallpaperSupport.canSetWallpaper(getApplicationContext());
    }

    @Override
    public void onStart() {
        // Registers in onStart and unregisters in onStop, so filter events are received only while
        // the activity is started.
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers on the UI thread, which updateSelectedCount needs because it
     * changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWallpaperChangerFilterChanged(WallpaperChangerFilterEvent filterEvent) {
        Log.d("WallpaperChangerAct", "onWallpaperChangerFilterChanged: ");

        updateSelectedCount();
    }
}
