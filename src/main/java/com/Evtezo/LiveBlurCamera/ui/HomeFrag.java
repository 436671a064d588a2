/*
 * Home screen fragment. onCreateView hides the action bar, turns off Done and Home, shows
 * MainActivity's banner and binds the annotated views with ButterKnife. A single click handler
 * serves four views. The three buttons each pass an action code to MainActivity.checkPermission,
 * and the privacy link opens WebviewFrag inside SubActivity with the policy address.
 */
package com.Evtezo.LiveBlurCamera.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.LiveBlurCamera.R;
import com.Evtezo.LiveBlurCamera.baseclass.BaseActivity;

/**
 * Home screen: the three entry actions and the privacy policy link.
 */
public class HomeFrag extends Fragment {
    @BindView(R.id.btnCamera)
    View btnCamera;
    @BindView(R.id.adlayout)
    RelativeLayout adlayout;
    @BindView(R.id.imageslide)
    ImageView imageslide;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().hide();
        ((BaseActivity) getActivity()).showMenuDone(false);
        ((BaseActivity) getActivity()).showMenuHome(false);
        ((MainActivity) getActivity()).showAdView();
        View view = inflater.inflate(R.layout.frag_home, container, false);
        // Fills the @BindView fields from this inflated view and wires onClick; until this runs,
        // those fields are null.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * ButterKnife attaches this method to each of the four ids, so v is always one of them and the
     * switch needs no default case.
     */
    @OnClick({R.id.btnCamera, R.id.btnCollage, R.id.btnEdit, R.id.txtPrivacyPolicy})
    public void onClick(View v) {
        MainActivity activity = (MainActivity) getActivity();
        switch (v.getId()) {
            case R.id.btnCamera:
                // Each button passes only an action code; MainActivity decides what follows its
                // permission check.
                activity.checkPermission(MainActivity.ACTION_CAMERA);
                break;
            case R.id.btnCollage:
                activity.checkPermission(MainActivity.ACTION_COLLAGE);
                break;
            case R.id.btnEdit:
                activity.checkPermission(MainActivity.ACTION_TOUCH_BLUR);
                break;
            case R.id.txtPrivacyPolicy:
                Bundle bundle = new Bundle();
                // The address goes in under the "url" key, and launchSubActivity copies the bundle
                // into the intent's extras.
                bundle.putString("url", getString(R.string.privacy_policy_url));
                activity.launchSubActivity(WebviewFrag.class.getName(), bundle);
                break;
        }
    }

    /** Back on the home screen closes the app. */
    public void onBackPressed() {
        getActivity().finish();
    }
}
