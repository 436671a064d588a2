// Stand-in for the photo-filter SDK's config base (ly.img.android.sdk), which no registry serves:
// not the real library, own code written from the app's callers.
package ly.img.android.sdk.configuration;

public abstract class AbstractConfig {
    /** One entry of the filter list; the name is the label under its preview. */
    public interface ImageFilterInterface {
        String getName();
    }
}
