/*
 * Main screen. On a fresh start it adds one to "app_open_count" in the package-named preferences;
 * on recreation it restores the navigation bundle instead. Each bottom navigation selection is
 * written into navigationState through NavigationHelper, which onSaveInstanceState stores. On
 * N_MR1 and later, dynamic shortcuts come from MainActivity_Shortcuts, and a "shortbread_method"
 * intent extra is handed to that class.
 */
package peldavex.yasan.wallpapers.activity;

import android.content.SharedPreferences;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.core.common.helper.NavigationHelper;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import peldavex.yasan.wallpapers.R;

public class MainActivity extends AppCompatActivity {

    public boolean openedFromShortcut = false;
    public Bundle navigationState = new Bundle();
    public BottomNavigationView bottomNavigationView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Counting only when savedInstanceState is null means a rotation or other recreation does
        // not count as another open.
        if (savedInstanceState == null) {
            SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            prefs.edit().putInt("app_open_count", prefs.getInt("app_open_count", 0) + 1).apply();
        } else {
            navigationState = savedInstanceState.getBundle("navigation_state");
        }

        bottomNavigationView = findViewById(R.id.bottomNavigationView);
        bottomNavigationView.setOnItemSelectedListener(item -> {
            NavigationHelper.setSelectedItem(navigationState, item.getItemId());
            return true;
        });

        MainActivity_Shortcuts shortcuts = new MainActivity_Shortcuts();
        // ShortcutManager exists from API 25, so older devices get no dynamic shortcuts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            shortcutManager.setDynamicShortcuts(shortcuts.getShortcuts(this));
            shortcutManager.disableShortcuts(shortcuts.getDisabledShortcutIds());
        }

        String method = getIntent().getStringExtra("shortbread_method");
        // The method runs only if this activity is an instance of the class MainActivity_Shortcuts
        // reports.
        if (method != null && shortcuts.getActivityClass().isInstance(this)) {
            shortcuts.callMethodShortcut(this, method);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bundle holding the last selected item is saved here, which lets onCreate restore it.
        outState.putBundle("navigation_state", navigationState);
    }
}
