// Stand-in for the app's outside ad manager, whose library cannot be had: not the real code.
// It is never ready and has no view; MainActivity.adManager is left null, so callers take their no-ad paths.
package admanager;

import android.view.View;

public class AdManager {
    /** Whether an ad is ready: never. */
    public boolean isLoaded() {
        return false;
    }

    /** Loads again: nothing to load. */
    public void b() {
    }

    /** Loads again: nothing to load. */
    public void c() {
    }

    public View getView() {
        return null;
    }

    public void showInterstitial() {
    }
}
