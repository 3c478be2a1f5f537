package app.core.common.helper;

import android.os.Bundle;

/**
 * Keeps the id of the selected bottom navigation item in a screen's navigation state.
 */
public final class NavigationHelper {

    private static final String SELECTED_ITEM = "selected_item";

    private NavigationHelper() {
    }

    public static void setSelectedItem(Bundle navigationState, int itemId) {
        navigationState.putInt(SELECTED_ITEM, itemId);
    }

    public static int getSelectedItem(Bundle navigationState) {
        return navigationState.getInt(SELECTED_ITEM);
    }
}
