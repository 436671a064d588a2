// Stand-in for the photo-filter SDK's list adapter (ly.img.android.ui), which no registry serves:
// not the real library; only the click listener the app's FilterAdapter reports through.
package ly.img.android.ui.adapter;

public final class DataSourceListAdapter {
    public interface OnItemClickListener<T> {
        void onItemClick(T entity);
    }
}
