/*
 * Editing screen that shows the image held in MainActivity.bitmap in a BlurImageView, with a frame
 * image drawn over it inside frameLayout. The bottom navigation switches among three panels: blur
 * controls, which adjust the view directly, a filter list and a frame list. A filter tap
 * re-renders on one background thread from a fresh copy of the activity's bitmap and posts the
 * result to the UI thread, so filters never stack. Done captures frameLayout, meaning the image
 * plus the frame, writes it to an internal temp file, and opens ProEditFrag with that path.
 * MainActivity.bitmap must be set before this fragment is created, because onCreate and
 * onViewCreated read it.
 */
package com.Evtezo.LiveBlurCamera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.LiveBlurCamera.R;
import com.Evtezo.LiveBlurCamera.adapter.FramesAdapter;
import com.Evtezo.LiveBlurCamera.baseclass.BaseActivity;
import com.Evtezo.LiveBlurCamera.component.BlurImageView;
import com.Evtezo.LiveBlurCamera.utility.AppUtilityMethods;
import com.Evtezo.LiveBlurCamera.utility.ICallBack;
import com.Evtezo.LiveBlurCamera.utility.ImageUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ly.img.android.sdk.configuration.AbstractConfig;
import ly.img.android.sdk.configuration.PhotoEditorSdkConfig;
import ly.img.android.sdk.filter.LutColorFilter;
import ly.img.android.ui.adapter.DataSourceListAdapter;
import ly.img.android.ui.adapter.FilterAdapter;

public class MainFrag extends Fragment {
    @BindView(R.id.ovalBlur) BlurImageView imageView;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.sbBlurStrength) SeekBar sbBlurStrength;
    @BindView(R.id.sbBlurRadius) SeekBar sbBlurRadius;
    @BindView(R.id.rgBlurType) RadioGroup rgBlurType;
    @BindView(R.id.bottom_navigation) BottomNavigationView bottomNavigationView;
    @BindView(R.id.contBlur) View contBlur;
    @BindView(R.id.rvFilters) RecyclerView rvFilters;
    @BindView(R.id.rvFrames) RecyclerView rvFrames;
    @BindView(R.id.ivFrame) ImageView ivFrame;
    @BindView(R.id.frameLayout) FrameLayout frameLayout;

    private AppUtilityMethods appUtilityMethods;
    private ImageUtility imageUtility;
    /**
     * Currently displayed image; each filter run replaces it with a new bitmap derived from the
     * activity's original.
     */
    public Bitmap baseImage;
    private ArrayList<AbstractConfig.ImageFilterInterface> filters;
    /**
     * Active filter; null means the plain image is shown, as for a non-LUT entry.
     */
    private LutColorFilter imageFilter;
    /**
     * Drawable id of the chosen frame, kept in a field so onViewCreated reapplies it when the view
     * is rebuilt.
     */
    private int frameRes;
    /** One worker, so filter runs finish in the order they were tapped and the last tap shows. */
    private static final ExecutorService filterThread = Executors.newSingleThreadExecutor();

    /**
     * Runs on filterThread. It re-reads the activity's bitmap and renders from a mutable copy, so
     * the source bitmap is never modified. getActivity is checked again after rendering because
     * the fragment may have detached during the work.
     */
    private Runnable applyFilter = new Runnable() {
        @Override
        public void run() {
            if(getActivity() != null){
                baseImage = ((MainActivity)getActivity()).bitmap;
                Bitmap copyBitmap = baseImage.copy(baseImage.getConfig(), true);
                if(imageFilter != null){
                    baseImage = imageFilter.renderImage(copyBitmap);
                }else {
                    baseImage = copyBitmap;
                }
                if(getActivity() != null)
                getActivity().runOnUiThread(setImage);
            }
        }
    };

    /**
     * Runs on the UI thread via runOnUiThread, since views may only be touched there.
     */
    private Runnable setImage = new Runnable() {
        @Override
        public void run() {
            if(getActivity() != null) {
                if(baseImage != null) {
                    imageView.setImageBitmap(baseImage);
                }
            }
        }
    };

    /**
     * Maps each radio id to a BlurImageView blur type; any other id leaves the type unchanged.
     */
    private RadioGroup.OnCheckedChangeListener rgCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            if (id == R.id.linear){
                imageView.setBlurType(BlurImageView.TYPE_LINEAR);
            }else if (id == R.id.radial){
                imageView.setBlurType(BlurImageView.TYPE_RADIAL);
            }else if (id == R.id.vertical){
                imageView.setBlurType(BlurImageView.TYPE_VERTICAL);
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(seekBar == sbBlurStrength){
                // The +1 keeps strength at least 1; for example, progress 0 gives 1 and progress
                // 15 gives 16.
                imageView.setBlurStrength(progress + 1);
                imageView.invalidate();
            }else if(seekBar == sbBlurRadius){
                // Radius takes the raw progress value; invalidate redraws the blur with the new
                // setting.
                imageView.setRadius(progress);
                imageView.invalidate();
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the activity at creation; if it is null, onViewCreated fails when reading its
        // size.
        baseImage = ((MainActivity)getActivity()).bitmap;
        appUtilityMethods = AppUtilityMethods.getInstance();
        imageUtility = ImageUtility.getInstance();
        filters = PhotoEditorSdkConfig.getFilterConfig();
    }

    /**
     * Sets up the toolbar with an up arrow and the done menu, hides the home menu, and hides the
     * ad banner, overriding MainActivity's connectivity-based display.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity)getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ((BaseActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity)getActivity()).getSupportActionBar().show();
        ((BaseActivity)getActivity()).showMenuDone(true);
        ((BaseActivity)getActivity()).showMenuHome(false);
        ((MainActivity)getActivity()).showAdView(false);
        View view = inflater.inflate(R.layout.frag_main, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Fits the image to the screen width, then caps its height at screen height minus 3.2
     * action-bar heights minus the ad height, scaling the width to keep the ratio. For example,
     * with a 1080x1920 screen, an action bar of 150 and an ad height of 100, the cap is 1340. A
     * 1000x2000 image gives 670x1340, and a 2000x1000 image gives 1080x540.
     */
    public Point getWidthHeight(Context context, float imageWidth, float imageHeight){
        AppUtilityMethods appUtilityMethods = AppUtilityMethods.getInstance();
        DisplayMetrics displayMetrics = appUtilityMethods.getDisplayMatrics(context);
        int actionBarHeight = appUtilityMethods.getActionBarHeight(context);
        float finalHeight, finalWidth;
        float ratio = imageWidth/imageHeight;
        finalHeight = displayMetrics.widthPixels / ratio;
        finalWidth = displayMetrics.widthPixels;
        if(finalHeight > displayMetrics.heightPixels - (actionBarHeight * 3.2f) - BaseActivity.adViewHeight){
            finalHeight = displayMetrics.heightPixels - (actionBarHeight * 3.2f) - BaseActivity.adViewHeight;
            finalWidth = finalHeight * ratio;
        }
        return new Point((int)finalWidth, (int)finalHeight);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Image and frame share this box, and onDoneClick captures exactly this box.
        Point widthAndheight = getWidthHeight(getActivity(), baseImage.getWidth(), baseImage.getHeight());
        frameLayout.getLayoutParams().width = widthAndheight.x;
        frameLayout.getLayoutParams().height = widthAndheight.y;
        imageView.setImageBitmap(baseImage);
        ivFrame.setImageResource(frameRes);

        // These values are set before the listener is attached, so they do not reach BlurImageView
        // until the user moves a bar.
        sbBlurStrength.setProgress(15);
        sbBlurStrength.setOnSeekBarChangeListener(seekBarChangeListener);
        sbBlurRadius.setProgress(200);
        sbBlurRadius.setOnSeekBarChangeListener(seekBarChangeListener);
        rgBlurType.setOnCheckedChangeListener(rgCheckedChangeListener);

        rvFilters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Taps on the horizontal filter list go through setApplyFilter.
        FilterAdapter filterAdapter = new FilterAdapter(getActivity(), filters, new DataSourceListAdapter.OnItemClickListener<AbstractConfig.ImageFilterInterface>() {
            @Override
            public void onItemClick(AbstractConfig.ImageFilterInterface entity) {
                setApplyFilter(entity);
            }
        });
        rvFilters.setAdapter(filterAdapter);
        rvFrames.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The frame callback delivers a drawable resource id as an Object, which is unboxed to int
        // here.
        FramesAdapter framesAdapter = new FramesAdapter(getActivity(), new ICallBack() {
            @Override
            public void onComplete(Object object) {
                frameRes = (int)object;
                ivFrame.setImageResource(frameRes);
            }
        });
        rvFrames.setAdapter(framesAdapter);

        // Each item shows exactly one of the three panels; returning true marks the tapped item as
        // selected.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.actionFrames:
                        contBlur.setVisibility(View.GONE);
                        rvFilters.setVisibility(View.GONE);
                        rvFrames.setVisibility(View.VISIBLE);
                        break;
                    case R.id.actionEffects:
                        contBlur.setVisibility(View.GONE);
                        rvFilters.setVisibility(View.VISIBLE);
                        rvFrames.setVisibility(View.GONE);
                        break;
                    case R.id.actionBlur:
                        contBlur.setVisibility(View.VISIBLE);
                        rvFilters.setVisibility(View.GONE);
                        rvFrames.setVisibility(View.GONE);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Tapping the same filter instance again does nothing. A non-LUT entry clears the filter, so
     * the next render shows the plain copy. Work is queued on the single worker.
     */
    private void setApplyFilter(AbstractConfig.ImageFilterInterface imageFilterInterface) {
        if(imageFilter != null && imageFilter == imageFilterInterface){
            return;
        }
        if(imageFilterInterface instanceof LutColorFilter) {
            imageFilter = (LutColorFilter) imageFilterInterface;
        }else {
            imageFilter = null;
        }
        filterThread.execute(applyFilter);
    }

    /**
     * Captures the framed image first, deletes any existing temp file, then saves the capture.
     * ProEditFrag opens only if the save returned a path.
     */
    public void onDoneClick() {
        Bitmap resultBitmap = imageUtility.loadBitmapFromView(frameLayout);
        updateParams();
        File cache = ImageUtility.getInstance().getInternalTempFile(getActivity());
        if(cache != null && cache.exists()) {
            cache.delete();
        }
        String path = ImageUtility.getInstance().saveBitmapToInternalTempPath(getActivity(),resultBitmap);
        if(path != null) {
            Bundle bundle = new Bundle();
            bundle.putString("tempPath", path);
            ((BaseActivity) getActivity()).launchSubActivity(ProEditFrag.class.getName(), bundle);
        }
    }

    /**
     * Re-setting the same params object makes the view request a new layout.
     */
    private void updateParams() {
        frameLayout.setLayoutParams(frameLayout.getLayoutParams());
    }
}
