package shortbread.internal;

import android.app.Activity;

/**
 * Stand-in for the launcher shortcut library's interface that a generated shortcuts class
 * implements for its activity (that library version is served by no registry): only the methods
 * MainActivity_Shortcuts overrides.
 */
public interface MethodShortcuts<T extends Activity> {

    void callMethodShortcut(Activity source, String methodId);

    Class<T> getActivityClass();
}
