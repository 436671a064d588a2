/*
 * Shows a picture in a crop window and passes the crop to MainActivity. onCreate reads the picture
 * path from the arguments, so the fragment must be created with a "path" string. onCreateView sets
 * up the action bar with Done shown and Home hidden. It then loads the picture at that path into
 * the crop view, rotated by ImageUtility according to its EXIF data. BaseActivity routes the Done
 * item to onDoneClick, which resizes the cropped bitmap through MainActivity and hands it to
 * updateBitmap.
 */
package com.Evtezo.LiveBlurCamera.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Evtezo.LiveBlurCamera.R;
import com.Evtezo.LiveBlurCamera.baseclass.BaseActivity;
import com.Evtezo.LiveBlurCamera.utility.ImageUtility;
import com.edmodo.cropper.CropImageView;

/**
 * Shows the picked or shot picture in a crop window; Done hands the crop to the editor.
 */
public class CropFrag extends Fragment {
    private CropImageView cropImageView;
    private String path;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; BaseActivity.replaceFragment supplies the bundle.
        path = getArguments().getString("path");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).showMenuDone(true);
        ((BaseActivity) getActivity()).showMenuHome(false);
        View view = inflater.inflate(R.layout.frag_crop, container, false);
        cropImageView = view.findViewById(R.id.cropImageView);
        cropImageView.setImageBitmap(ImageUtility.getInstance().checkExifAndManageRotation(path));
        return view;
    }

    public void onDoneClick() {
        // The cast holds only while the fragment is hosted by MainActivity.
        MainActivity activity = (MainActivity) getActivity();
        activity.updateBitmap(activity.resize(cropImageView.getCroppedImage()));
    }
}
