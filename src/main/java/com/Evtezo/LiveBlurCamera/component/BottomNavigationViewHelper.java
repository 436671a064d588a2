package com.Evtezo.LiveBlurCamera.component;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;

/**
 * Bottom bar helpers. Support 28 has public API for what older code did by reflection on
 * BottomNavigationMenuView.
 */
public class BottomNavigationViewHelper {

    private BottomNavigationViewHelper() {
    }

    /** Shows every label and keeps the items still when one is selected. */
    public static void disableShiftMode(BottomNavigationView view) {
        // Labels show on every item, not only the selected one.
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        // Items no longer slide sideways when the selection changes.
        view.setItemHorizontalTranslationEnabled(false);
    }

    /**
     * Marks the item checked without calling the selection listener (setSelectedItemId would call
     * it and redo the item's action). Posted, because a listener that calls this returns true
     * next, and the bar then checks the tapped item.
     */
    public static void updateNavigationBarState(final BottomNavigationView view, final int itemId) {
        view.post(new Runnable() {
            @Override
            public void run() {
                MenuItem item = view.getMenu().findItem(itemId);
                // An id that is not in the menu is ignored.
                if (item != null) {
                    item.setChecked(true);
                }
            }
        });
    }
}
