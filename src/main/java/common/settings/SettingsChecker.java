package common.settings;

import android.content.Context;
import android.content.res.Configuration;

public final class SettingsChecker {

    private SettingsChecker() {
    }

    /**
     * Whether the system shows the app in night mode.
     */
    public static boolean isDarkTheme(Context context) {
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
