/*
 * Fills a RecyclerView from a fixed array of four frame drawables. getItemCount reports the array
 * length, and onCreateViewHolder inflates one item layout per holder. onBindViewHolder shows the
 * drawable at the bound position and adds a click that passes that same id to the callback given
 * to the constructor.
 */
package com.Evtezo.LiveBlurCamera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Evtezo.LiveBlurCamera.R;
import com.Evtezo.LiveBlurCamera.utility.ICallBack;

/**
 * Horizontal list of the frame overlays; a tap hands the frame's drawable id (an Integer) to the
 * callback, which puts it over the picture.
 */
public class FramesAdapter extends RecyclerView.Adapter<FramesAdapter.ViewHolder> {
    private static final int[] FRAMES = {
            R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4
    };

    private Context context;
    private ICallBack callBack;

    public FramesAdapter(Context context, ICallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflated against the parent so the item keeps its layout_width/height
        View view = LayoutInflater.from(context).inflate(R.layout.item_frame, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1, so it always indexes FRAMES. frameRes is
        // final so the click listener below can capture it.
        final int frameRes = FRAMES[position];
        holder.imageView.setImageResource(frameRes);
        // Each bind sets a new listener that replaces the one from the holder's earlier position,
        // so a recycled view reports the frame it now shows.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.onComplete(frameRes);
            }
        });
    }

    @Override
    public int getItemCount() {
        return FRAMES.length;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivFrameItem);
        }
    }
}
