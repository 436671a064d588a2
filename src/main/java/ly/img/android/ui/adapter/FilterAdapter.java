/*
 * A RecyclerView adapter that shows image filters as thumbnails with labels, highlights one
 * selected row and passes taps to a listener. Position 0 shows a bundled drawable. Every other
 * position loads, through Glide, a file named after its index under the app data path. The
 * selection is held both as an index and as the last highlighted row's container, and a tap
 * updates the two together.
 */
package ly.img.android.ui.adapter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Evtezo.LiveBlurCamera.utility.ImageUtility;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import ly.img.android.R;
import ly.img.android.sdk.configuration.AbstractConfig;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
    private Context context;
    private ImageUtility imageUtility;
    private ArrayList<AbstractConfig.ImageFilterInterface> data;
    private DataSourceListAdapter.OnItemClickListener<AbstractConfig.ImageFilterInterface> itemClick;
    private LinearLayout oldContentHolder;
    private String rootPath;
    /**
     * A value of -1 means nothing is selected yet. The first bind replaces it.
     */
    private int selectedFilter = -1;

    public FilterAdapter(Context context, ArrayList<AbstractConfig.ImageFilterInterface> data, DataSourceListAdapter.OnItemClickListener<AbstractConfig.ImageFilterInterface> itemClick) {
        this.data = data;
        this.itemClick = itemClick;
        this.context = context;
        imageUtility = ImageUtility.getInstance();
        // This is computed once. The thumbnail for position 3, for example, is read from rootPath
        // + separator + "3".
        rootPath = imageUtility.getDataPathForAppMemory(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.imgly_list_item_filter, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The first row bound while no container is remembered becomes the default selection.
        if (oldContentHolder == null) {
            oldContentHolder = holder.contentHolder;
            selectedFilter = position;
            oldContentHolder.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        }

        // Recycled holders may keep another row's background, so every bind sets the color again
        // from selectedFilter.
        if (selectedFilter == position) {
            holder.contentHolder.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            holder.contentHolder.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        if (position == 0) {
            holder.imageView.setImageResource(R.drawable.imgly_filter_preview_photo);
        } else {
            Glide.with(context)
                    .load(rootPath + File.separator + position)
                    .placeholder(R.color.button_background_pressed)
                    .into(holder.imageView);
        }

        // Filter data is looked up by the same position used for the thumbnail path, so list order
        // and file names must match.
        final AbstractConfig.ImageFilterInterface filter = data.get(position);
        holder.label.setText(filter.getName());

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while the activity's loader manager has running loaders. A
                // context that is not an AppCompatActivity always accepts taps.
                if (!(context instanceof AppCompatActivity) || !((AppCompatActivity) context).getSupportLoaderManager().hasRunningLoaders()) {
                    oldContentHolder.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    // The old index is rebound with a payload first, then selectedFilter moves and
                    // the new index is rebound.
                    notifyItemChanged(selectedFilter, new Object());
                    selectedFilter = position;
                    // The holder is kept so that the next tap can clear its background directly.
                    oldContentHolder = holder.contentHolder;
                    oldContentHolder.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
                    notifyItemChanged(selectedFilter, new Object());
                    itemClick.onItemClick(filter);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView label;
        private LinearLayout contentHolder;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image);
            label = itemView.findViewById(R.id.label);
            contentHolder=itemView.findViewById(R.id.contentHolder);
        }
    }
}
