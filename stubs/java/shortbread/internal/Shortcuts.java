package shortbread.internal;

import android.content.Context;
import android.content.pm.ShortcutInfo;

import java.util.List;

/**
 * Stand-in for the launcher shortcut library's interface that supplies the shortcuts to publish
 * (that library version is served by no registry): only the methods MainActivity_Shortcuts overrides.
 */
public interface Shortcuts {

    List<ShortcutInfo> getShortcuts(Context context);

    List<String> getDisabledShortcutIds();
}
