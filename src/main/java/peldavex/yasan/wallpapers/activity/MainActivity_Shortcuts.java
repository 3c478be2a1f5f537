/*
 * Declares four launcher shortcuts for MainActivity and, when one is used, switches that
 * activity's bottom navigation to the matching tab. It implements the Shortbread library's
 * Shortcuts and MethodShortcuts interfaces. Each shortcut intent carries a "shortbread_method"
 * extra naming a method id, and callMethodShortcut matches that id against its branches. It marks
 * the activity as opened from a shortcut, stores the chosen tab in the activity's navigationState,
 * and then applies the stored tab to bottomNavigationView.
 */
package peldavex.yasan.wallpapers.activity;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import shortbread.internal.MethodShortcuts;
import shortbread.internal.Shortcuts;

import app.core.common.helper.NavigationHelper;

import peldavex.yasan.wallpapers.R;

public final class MainActivity_Shortcuts implements Shortcuts, MethodShortcuts<MainActivity> {

    @Override
    public void callMethodShortcut(Activity source, String methodId) {

        // An id that matches no branch leaves the activity untouched. The cast assumes source is a
        // MainActivity, which the declared activity class implies.
        if ("showHome".equals(methodId)) {
            final MainActivity activity = (MainActivity) source;
            activity.openedFromShortcut = true;
            // The tab is written to navigationState first and then read back, so the view and the
            // saved state agree on the selected item.
            NavigationHelper.setSelectedItem(activity.navigationState, R.id.nav_home);
            activity.bottomNavigationView.setSelectedItemId(NavigationHelper.getSelectedItem(activity.navigationState));
        }

        if ("showWallpapers".equals(methodId)) {
            final MainActivity activity = (MainActivity) source;
            activity.openedFromShortcut = true;
            NavigationHelper.setSelectedItem(activity.navigationState, R.id.nav_wallpapers);
            activity.bottomNavigationView.setSelectedItemId(NavigationHelper.getSelectedItem(activity.navigationState));
        }

        if ("showCollections".equals(methodId)) {
            final MainActivity activity = (MainActivity) source;
            activity.openedFromShortcut = true;
            NavigationHelper.setSelectedItem(activity.navigationState, R.id.nav_collections);
            activity.bottomNavigationView.setSelectedItemId(NavigationHelper.getSelectedItem(activity.navigationState));
        }

        if ("showArtists".equals(methodId)) {
            final MainActivity activity = (MainActivity) source;
            activity.openedFromShortcut = true;
            // The id "showArtists" selects the nav_favorites tab, matching the favorites_sc
            // shortcut below.
            NavigationHelper.setSelectedItem(activity.navigationState, R.id.nav_favorites);
            activity.bottomNavigationView.setSelectedItemId(NavigationHelper.getSelectedItem(activity.navigationState));
        }
    }

    @Override
    public Class<MainActivity> getActivityClass() {
        return MainActivity.class;
    }

    @Override
    public List<ShortcutInfo> getShortcuts(final Context context) {
        // Double-brace initialization builds an anonymous ArrayList subclass whose initializer
        // adds the four shortcuts in order.
        return new ArrayList<ShortcutInfo>() {{
            // TaskStackBuilder adds MainActivity's parent stack ahead of the launch intent, so
            // Back from the shortcut follows the declared hierarchy. getIntents returns the whole
            // stack as the shortcut's intents. The rank orders the shortcuts, from 1 to 4.
            add(new ShortcutInfo.Builder(context, "home_sc")
                    .setShortLabel("Home")
                    .setIcon(Icon.createWithResource(context, R.drawable.ic_round_home_24px))
                    .setIntents(TaskStackBuilder.create(context)
                            .addParentStack(MainActivity.class)
                            .addNextIntent(new Intent(context, MainActivity.class)
                                    .setAction(Intent.ACTION_VIEW)
                                    .putExtra("shortbread_method", "showHome"))
                            .getIntents()
                    )
                    .setRank(1)
                    .build());

            add(new ShortcutInfo.Builder(context, "wallpapers_sc")
                    .setShortLabel("Wallpapers")
                    .setIcon(Icon.createWithResource(context, R.drawable.ic_round_image_24px))
                    .setIntents(TaskStackBuilder.create(context)
                            .addParentStack(MainActivity.class)
                            .addNextIntent(new Intent(context, MainActivity.class)
                                    .setAction(Intent.ACTION_VIEW)
                                    .putExtra("shortbread_method", "showWallpapers"))
                            .getIntents()
                    )
                    .setRank(2)
                    .build());

            add(new ShortcutInfo.Builder(context, "collections_sc")
                    .setShortLabel("Collections")
                    .setIcon(Icon.createWithResource(context, R.drawable.ic_round_category_24px))
                    .setIntents(TaskStackBuilder.create(context)
                            .addParentStack(MainActivity.class)
                            .addNextIntent(new Intent(context, MainActivity.class)
                                    .setAction(Intent.ACTION_VIEW)
                                    .putExtra("shortbread_method", "showCollections"))
                            .getIntents()
                    )
                    .setRank(3)
                    .build());

            // The method id here must stay equal to the string tested in callMethodShortcut, or
            // the shortcut opens MainActivity without switching tabs.
            add(new ShortcutInfo.Builder(context, "favorites_sc")
                    .setShortLabel("Favorites")
                    .setIcon(Icon.createWithResource(context, R.drawable.ic_heart_full))
                    .setIntents(TaskStackBuilder.create(context)
                            .addParentStack(MainActivity.class)
                            .addNextIntent(new Intent(context, MainActivity.class)
                                    .setAction(Intent.ACTION_VIEW)
                                    .putExtra("shortbread_method", "showArtists"))
                            .getIntents()
                    )
                    .setRank(4)
                    .build());
        }};
    }

    @Override
    public List<String> getDisabledShortcutIds() {
        // An empty list means no shortcut id is reported as disabled.
        return Collections.emptyList();
    }
}
