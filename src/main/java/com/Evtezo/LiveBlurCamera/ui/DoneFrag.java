/*
 * Shows a just-saved image with its path and a row of share buttons, then asks for a rating when
 * the user leaves, until the user has answered once. getBundle supplies the path argument that
 * onCreate reads. onCreateView sets up the host's action bar and prebuilds the rating dialog, and
 * onViewCreated fills the bound views. The host calls onBackPressed, which either finishes the
 * activity or shows the dialog. Only the dialog's Yes path writes "rateClick", so Cancel lets the
 * dialog come back on a later visit, and the five star listeners and the Yes handler share the
 * isRate flags.
 */
package com.Evtezo.LiveBlurCamera.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.LiveBlurCamera.R;
import com.Evtezo.LiveBlurCamera.baseclass.BaseActivity;
import com.Evtezo.LiveBlurCamera.utility.AppUtilityMethods;
import com.Evtezo.LiveBlurCamera.utility.ImageUtility;
import com.bumptech.glide.Glide;

public class DoneFrag extends Fragment {

    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.txtPath)
    TextView txtPath;
    /**
     * Absolute file path of the image, taken from the arguments; used for display, for every share
     * action and for delete.
     */
    private String path;
    private AppUtilityMethods appUtilityMethods;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Null until buildRateDialog runs; onBackPressed reuses it while it exists and is hidden.
     */
    AlertDialog rateDialog = null;
    /**
     * Star state of the rating dialog, kept on the fragment so the Yes handler can read what the
     * touch listeners set; the listeners keep the set flags a prefix, so when star N is set, stars
     * 1..N-1 are set too.
     */
    boolean isRate1 = false, isRate2 = false, isRate3 = false, isRate4 = false, isRate5 = false;

    /**
     * The path is stored under the key "path"; onCreate reads the same key, so both must
     * change together.
     */
    public static Bundle getBundle(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be created with arguments such
        // as those from getBundle; a missing "path" key leaves path null.
        path = getArguments().getString("path");
        appUtilityMethods = AppUtilityMethods.getInstance();
        // The file is named after the package, and "rateClick" in it records that the rating
        // dialog was answered.
        pref = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        // One editor is kept for the fragment's lifetime, and the Yes handler writes through it.
        editor = pref.edit();
    }

    /**
     * The host activity must be castable to both BaseActivity and SubActivity, or these calls
     * throw ClassCastException; title, up arrow and menu items are set again each time the view is
     * created.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.share);
        ((BaseActivity) getActivity()).showMenuDone(false);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).showMenuHome(true);
        ((SubActivity) getActivity()).showAdView();
        View view = inflater.inflate(R.layout.frag_done, container, false);
        // Binding has to happen here, before onViewCreated uses imageView and txtPath.
        ButterKnife.bind(this, view);
        // Prepare the rating dialog until the user has answered it once
        if (!pref.getBoolean("rateClick", false))
            buildRateDialog();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Glide loads the file asynchronously and shows black until the image is ready.
        Glide.with(getActivity())
                .load(path)
                .placeholder(R.color.black)
                .into(imageView);
        txtPath.setText(path);
    }

    private void openFolder() {
        Uri uri = Uri.parse(Environment.getExternalStorageDirectory() + "/BlurCamera");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "resource/folder");
        Intent.createChooser(intent, "Folder");

        // Only start if some app can handle the folder
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Without the check above, startActivity would throw ActivityNotFoundException when no
            // installed app accepts this type.
            startActivity(intent);
        }
    }

    /**
     * Every share target receives the same saved path; all but the generic share also pass
     * imageView, while the generic one passes null, and tapping the path text opens the folder
     * instead.
     */
    @OnClick({R.id.share, R.id.shareFacebook, R.id.shareTwitter, R.id.shareInsta, R.id.sharewhatsapp, R.id.sharePinterest,
            R.id.txtPath})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                appUtilityMethods.shareImage(getActivity(), path, null);
                break;
            case R.id.shareInsta:
                appUtilityMethods.shareImageOnInstagram(getActivity(), path, imageView);
                break;
            case R.id.sharewhatsapp:
                appUtilityMethods.shareImageOnWhatsApp(getActivity(), path, imageView);
                break;
            case R.id.shareFacebook:
                appUtilityMethods.shareImageOnFacebook(getActivity(), path, imageView);
                break;
            case R.id.sharePinterest:
                appUtilityMethods.shareImageOnPinterest(getActivity(), path, imageView);
                break;
            case R.id.shareTwitter:
                appUtilityMethods.shareImageOnTwitter(getActivity(), path, imageView);
                break;
            case R.id.txtPath:
                openFolder();
                break;
        }
    }

    /**
     * Deletes the saved image file, then asks the host activity to go back.
     */
    public void delete() {
        ImageUtility.getInstance().deleteFile(path);
        getActivity().onBackPressed();
    }

    /**
     * Finishes only once "rateClick" has been stored; until then a back press shows the rating
     * dialog, so leaving this way goes through its Yes or Cancel button.
     */
    public void onBackPressed() {
        if (pref.getBoolean("rateClick", false))
            getActivity().supportFinishAfterTransition();
        else {
            // Reuses the dialog built in onCreateView when it exists and is hidden; if it is null
            // or already showing, a new one is built and shown.
            if (rateDialog != null && !rateDialog.isShowing()) {
                rateDialog.show();
            } else {
                buildRateDialog();
                rateDialog.show();
            }
        }
    }

    /**
     * Builds, but does not show, the rating dialog and stores it in rateDialog. Stars
     * behave as a ladder: tapping star N when it is off lights 1..N, tapping it when on clears
     * N..5. For example, with 4 lit, tapping star 2 leaves only star 1 lit.
     */
    public void buildRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Not cancelable, so the back key and touches outside do not dismiss it; only Yes or
        // Cancel close it.
        builder.setCancelable(false);
        View view = View.inflate(getActivity(), R.layout.dialograte, null);
        builder.setView(view);
        final TextView feedback = view.findViewById(R.id.feedback);
        final ImageView rate1 = view.findViewById(R.id.rate1);
        final ImageView rate2 = view.findViewById(R.id.rate2);
        final ImageView rate3 = view.findViewById(R.id.rate3);
        final ImageView rate4 = view.findViewById(R.id.rate4);
        final ImageView rate5 = view.findViewById(R.id.rate5);
        final ImageView indicator = view.findViewById(R.id.indicator);
        // Each listener also sets the indicator image and the label; the label reads "Rate Now"
        // when zero or four or more stars end up lit, which matches the counts the Yes handler
        // sends to the store page.
        rate1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isRate1) {
                    isRate1 = true;
                    rate1.setImageResource(R.drawable.star1);
                    indicator.setImageResource(R.mipmap.hate);
                    feedback.setText("Give Feedback");
                } else {
                    isRate1 = false;
                    isRate2 = false;
                    isRate3 = false;
                    isRate4 = false;
                    isRate5 = false;
                    rate4.setImageResource(R.drawable.star);
                    rate5.setImageResource(R.drawable.star);
                    rate3.setImageResource(R.drawable.star);
                    rate2.setImageResource(R.drawable.star);
                    rate1.setImageResource(R.drawable.star);

                    indicator.setImageResource(R.mipmap.love);
                    feedback.setText("Rate Now");
                }
                // Returning false leaves the touch event unconsumed.
                return false;
            }
        });

        // Turning star 2 on also lights star 1; turning it off keeps star 1 and clears 2..5, so
        // with five lit the result is one star and the label "Give Feedback".
        rate2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isRate2) {
                    isRate1 = true;
                    isRate2 = true;
                    rate1.setImageResource(R.drawable.star1);
                    rate2.setImageResource(R.drawable.star1);
                    indicator.setImageResource(R.mipmap.dislike);
                    feedback.setText("Give Feedback");
                } else {
                    isRate2 = false;
                    isRate3 = false;
                    isRate4 = false;
                    isRate5 = false;
                    rate4.setImageResource(R.drawable.star);
                    rate5.setImageResource(R.drawable.star);
                    rate3.setImageResource(R.drawable.star);
                    rate2.setImageResource(R.drawable.star);
                    indicator.setImageResource(R.mipmap.hate);
                    feedback.setText("Give Feedback");
                }
                return false;
            }
        });
        rate3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isRate3) {
                    isRate1 = true;
                    isRate2 = true;
                    isRate3 = true;
                    rate1.setImageResource(R.drawable.star1);
                    rate2.setImageResource(R.drawable.star1);
                    rate3.setImageResource(R.drawable.star1);
                    indicator.setImageResource(R.mipmap.natural);
                    feedback.setText("Give Feedback");
                } else {
                    isRate3 = false;
                    isRate4 = false;
                    isRate5 = false;
                    rate4.setImageResource(R.drawable.star);
                    rate5.setImageResource(R.drawable.star);
                    rate3.setImageResource(R.drawable.star);
                    indicator.setImageResource(R.mipmap.dislike);
                    feedback.setText("Give Feedback");
                }
                return false;
            }
        });
        rate4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isRate4) {
                    isRate1 = true;
                    isRate2 = true;
                    isRate3 = true;
                    isRate4 = true;
                    rate1.setImageResource(R.drawable.star1);
                    rate2.setImageResource(R.drawable.star1);
                    rate3.setImageResource(R.drawable.star1);
                    rate4.setImageResource(R.drawable.star1);
                    indicator.setImageResource(R.mipmap.like);
                    feedback.setText("Rate Now");
                } else {
                    isRate4 = false;
                    isRate5 = false;
                    rate4.setImageResource(R.drawable.star);
                    rate5.setImageResource(R.drawable.star);
                    indicator.setImageResource(R.mipmap.natural);
                    feedback.setText("Give Feedback");
                }
                return false;
            }
        });
        // Turning star 5 off clears only star 5, since 1..4 are already set whenever it is; five
        // lit becomes four, and the label stays "Rate Now".
        rate5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isRate5) {
                    isRate1 = true;
                    isRate2 = true;
                    isRate3 = true;
                    isRate4 = true;
                    isRate5 = true;
                    rate1.setImageResource(R.drawable.star1);
                    rate2.setImageResource(R.drawable.star1);
                    rate3.setImageResource(R.drawable.star1);
                    rate4.setImageResource(R.drawable.star1);
                    rate5.setImageResource(R.drawable.star1);
                    indicator.setImageResource(R.mipmap.love);
                    feedback.setText("Rate Now");
                } else {
                    feedback.setText("Rate Now");
                    isRate5 = false;
                    rate5.setImageResource(R.drawable.star);
                    indicator.setImageResource(R.mipmap.like);
                }
                return false;
            }
        });
        CardView cardViewYes = view.findViewById(R.id.yes);
        CardView cardViewCancel = view.findViewById(R.id.cancel);
        cardViewYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first; the choice below runs 100 ms later on a Handler
                // bound to this thread's looper, which is the main thread inside a click callback.
                rateDialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // High or no rating opens the store page, a low one asks for feedback by e-mail
                        if (!isRate4 && !isRate5) {
                            // With three stars isRate4 and isRate5 are false but isRate3 is true,
                            // so the feedback e-mail is chosen; with no stars all five flags are
                            // false and the store page opens.
                            if (!isRate1 && !isRate2 && !isRate3) {
                                AppUtilityMethods.getInstance().showAppInPlayStore(getActivity());
                            } else {
                                AppUtilityMethods.getInstance().shareUsingEmail(getActivity(), "Live Blur Camera:- 1.6", "My FeedBack\n", getString(R.string.emailSupport), "Feedback");
                            }
                        } else {
                            AppUtilityMethods.getInstance().showAppInPlayStore(getActivity());
                        }
                        // Stored only here, after either Yes outcome; onCreateView and
                        // onBackPressed read it to stop offering the dialog, and apply writes to
                        // disk asynchronously.
                        editor.putBoolean("rateClick", true);
                        editor.apply();
                        getActivity().supportFinishAfterTransition();

                    }
                }, 100);


            }
        });
        cardViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel finishes without storing "rateClick", so the dialog is prepared and
                // offered again the next time this screen is left.
                rateDialog.dismiss();
                getActivity().supportFinishAfterTransition();
            }
        });
        // The Yes and Cancel handlers read rateDialog only when clicked, which is after this
        // assignment.
        rateDialog = builder.create();
    }
}
