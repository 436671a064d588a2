/*
 * Shows a saved image after capture and offers share, home, more-apps and rating actions, while
 * managing a banner, an interstitial and a shared ad view owned by MainActivity. onCreate binds
 * views, reads the image path from the "filenew" extra, loads it with Glide and wires the buttons;
 * onResume recomputes ad and panel visibility. The rating flow runs through onClick: choosing a
 * face sets selectedRating and restyles the panel, and pressing rateClick stores RateCheck in the
 * default SharedPreferences and launches mail or the store with request code 2299.
 * onActivityResult then reruns updateLayoutVisibility, which reads RateCheck to swap the feedback
 * panel for the ad area.
 */
package com.Evtezo.LiveBlurCamera.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.LiveBlurCamera.R;
import com.Evtezo.LiveBlurCamera.utility.ImageAnimator;
import com.Evtezo.LiveBlurCamera.utility.AdUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.List;

public class ShareActivity extends Activity {

    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;
    @BindView(R.id.img_view)
    ImageView img_view;
    /**
     * Path from the launching intent, used both for the Glide preview and, through FileProvider,
     * as the shared stream; it is null if the extra is missing.
     */
    String filePath;
    private AdUtils appHelper;
    ImageAnimator imageAnimator;
    SharedPreferences preferences;
    /**
     * Created once in onCreate and reused for every RateCheck write; apply() persists
     * asynchronously.
     */
    SharedPreferences.Editor editor;
    AdView adView;
    int screenWidth;
    /**
     * Indexed by selectedRating, so the entry order must stay bad (0), good (1), excellent (2),
     * matching the cases in onClick and updateRatingViews.
     */
    public static int[] rateImages = new int[]{
            R.drawable.info,
            R.drawable.send,
            R.drawable.star
    };
    /**
     * Uses the same index order as rateImages; onClick applies the entry as rateclick's
     * background.
     */
    public static int[] rateBackgrounds = new int[]{
            R.drawable.box1,
            R.drawable.box2,
            R.drawable.box3
    };
    /**
     * Index of the chosen face, 0 to 2. It starts at 0, but rateclick stays hidden until a face is
     * tapped, so the bad branch is not reached by default.
     */
    int selectedRating = 0;

    @BindView(R.id.moreAppsLayout)
    LinearLayout moreAppsLayout;
    @BindView(R.id.feedbackLayout)
    LinearLayout feedbackLayout;

    @BindView(R.id.mainBottomLayout)
    RelativeLayout mainBottomLayout;

    @BindView(R.id.badImage)
    ImageView badImage;
    @BindView(R.id.goodImage)
    ImageView goodImage;
    @BindView(R.id.excellentImage)
    ImageView excellentImage;

    @BindView(R.id.badText)
    TextView badText;
    @BindView(R.id.goodText)
    TextView goodText;
    @BindView(R.id.excellentText)
    TextView excellentText;

    @BindView(R.id.information0)
    TextView information0;
    @BindView(R.id.information1)
    TextView information1;
    @BindView(R.id.information2)
    TextView information2;
    @BindView(R.id.rateimage)
    ImageView rateImage;
    @BindView(R.id.rateText)
    TextView rateText;
    @BindView(R.id.rateClick)
    LinearLayout rateclick;

    private InterstitialAd interstitialAd;

    /**
     * The banner container shows only when the caller enables it, a network is available and the
     * user is not ad-free; otherwise it is removed from layout with GONE.
     */
    public void setAdVisible(boolean enable) {
        if (enable && AdUtils.getInstance().isNetworkAvailable(this)
                && !AdUtils.isAdFree(this)) {
            adContainerView.setVisibility(View.VISIBLE);
        } else {
            adContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when this activity's own interstitial was loaded and shown; the fallback
     * through MainActivity.adManager, used only when online, reports false even if it displays
     * something.
     */
    public boolean showInterstitialAd() {
        if (AdUtils.isAdFree(this)) {
            return false;
        }

        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();

            return true;
        } else {
            if (AdUtils.getInstance().isNetworkAvailable(ShareActivity.this)) {
                if (MainActivity.adManager != null) {
                    MainActivity.adManager
                            .showInterstitial();
                }
            }

            return false;
        }
    }

    /**
     * For ad-free users interstitialAd stays null, which showInterstitialAd tolerates because it
     * checks isAdFree before touching it.
     */
    private void loadInterstitialAd() {
        if (AdUtils.isAdFree(ShareActivity.this)) {
            return;
        }

        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.add_intra));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.deviceId))
                .build();
        interstitialAd.loadAd(adRequest);
        // Reloading on close keeps one ad ready, so a later share can show an interstitial without
        // waiting for a fresh load.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                interstitialAd.loadAd(new AdRequest.Builder()
                        .addTestDevice(getString(R.string.deviceId))
                        .build());
            }
        });
    }

    /**
     * Once the user has rated (RateCheck true) the feedback panel is always hidden, and the bottom
     * area shows only while the shared adManager reports isLoaded() online; before rating,
     * non-ad-free users see the feedback panel instead.
     */
    private void updateLayoutVisibility() {

        // RateCheck defaults to false, so a fresh install starts on the feedback branch.
        boolean rateCheck = preferences.getBoolean("RateCheck", false);

        if (rateCheck) {
            if (!AdUtils.isAdFree(this) && AdUtils.getInstance().isNetworkAvailable(this)) {
                if (MainActivity.adManager != null) {
                    if (MainActivity.adManager.isLoaded()) {
                        mainBottomLayout.setVisibility(View.VISIBLE);
                        moreAppsLayout.setVisibility(View.VISIBLE);
                    } else {
                        mainBottomLayout.setVisibility(View.GONE);
                        moreAppsLayout.setVisibility(View.GONE);
                    }
                } else {
                    mainBottomLayout.setVisibility(View.GONE);
                    moreAppsLayout.setVisibility(View.GONE);
                }
            } else {
                mainBottomLayout.setVisibility(View.GONE);
                moreAppsLayout.setVisibility(View.GONE);
            }
        } else {
            // The return below skips the final line, so this is the only branch that leaves the
            // feedback panel visible.
            if (!AdUtils.isAdFree(this)) {
                mainBottomLayout.setVisibility(View.VISIBLE);
                moreAppsLayout.setVisibility(View.GONE);
                feedbackLayout.setVisibility(View.VISIBLE);
                return;
            } else {
                mainBottomLayout.setVisibility(View.GONE);
                moreAppsLayout.setVisibility(View.GONE);
            }
        }
        // Reached from every branch except the early return above.
        feedbackLayout.setVisibility(View.GONE);
    }

    /**
     * Resets all three faces and labels to their plain state, then highlights only the selected
     * one; for example, selectedRating 1 gives goodImage the good1 drawable and goodText the box2
     * color. A value outside 0 to 2 leaves all three plain.
     */
    private void updateRatingViews() {
        badImage.setImageResource(R.drawable.badsmile);
        goodImage.setImageResource(R.drawable.good);
        excellentImage.setImageResource(R.drawable.excellent);

        badText.setTextColor(ContextCompat.getColor(this, R.color.white));
        goodText.setTextColor(ContextCompat.getColor(this, R.color.white));
        excellentText.setTextColor(ContextCompat.getColor(this, R.color.white));

        switch (selectedRating) {
            case 0:
                badImage.setImageResource(R.drawable.badsmile1);
                badText.setTextColor(ContextCompat.getColor(this, R.color.box1));
                break;
            case 1:
                goodImage.setImageResource(R.drawable.good1);
                goodText.setTextColor(ContextCompat.getColor(this, R.color.box2));
                break;
            case 2:
                excellentImage.setImageResource(R.drawable.excellent1);
                excellentText.setTextColor(ContextCompat.getColor(this, R.color.box3));
                break;
        }
    }

    /**
     * Switches between the intro text (information0) and the detail texts plus the rate button;
     * the two groups are always shown opposite each other.
     */
    private void showRatingDetails(boolean show) {
        if (show) {
            information1.setVisibility(View.VISIBLE);
            information2.setVisibility(View.VISIBLE);
            rateclick.setVisibility(View.VISIBLE);
            information0.setVisibility(View.GONE);
        } else {
            information1.setVisibility(View.GONE);
            information2.setVisibility(View.GONE);
            rateclick.setVisibility(View.GONE);
            information0.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds an ACTION_SEND intent for the image and sends it through a chooser. Non-ad-free users
     * also get a subject and body text pointing to the app's store page.
     */
    private void shareFile() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            File file = new File(filePath);

            shareIntent.setType("image/jpeg");

            if (!AdUtils.isAdFree(this)) {
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources()
                        .getString(R.string.app_name));
                shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        getResources().getString(R.string.sharetext)
                                + " "
                                + getResources().getString(R.string.app_name)
                                + ". "
                                + getResources().getString(R.string.sharetext1)
                                + "\n\n"
                                + "https://play.google.com/store/apps/details?id="
                                + getPackageName());
            }
            // FileProvider turns the app's file into a content URI under the authority package
            // name + ".provider"; a path outside the provider's configured roots makes it throw,
            // which the catch below absorbs.
            Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file);
            // Read and write permission goes to every activity that can handle the intent, because
            // the target the user will pick in the chooser is not known in advance.
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);

            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

            startActivity(Intent.createChooser(shareIntent,
                    getString(R.string.share_via)));
            // The interstitial is requested right after the chooser opens, so it may appear when
            // the user comes back.
            showInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2299 is the request code passed to sendFeedbackMail and rateApp in onClick; on return
        // the panel is recomputed now that RateCheck is true.
        if (requestCode == 2299) {
            updateLayoutVisibility();
        }
    }

    /**
     * Each face choice stores its index, restyles the faces and fills the detail texts, icon and
     * background for that index; rateClick then acts on the stored index.
     */
    @OnClick({R.id.good, R.id.bad, R.id.excellent, R.id.rateClick})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.good:
                selectedRating = 1;
                updateRatingViews();
                showRatingDetails(true);
                information1.setText(getResources().getString(R.string.rateText1));
                information2.setText(getResources().getString(R.string.detailRateText1));
                rateImage.setImageResource(rateImages[selectedRating]);
                rateText.setText(getResources().getString(R.string.rateTextButton1));
                rateclick.setBackgroundResource(rateBackgrounds[selectedRating]);
                break;
            case R.id.bad:
                selectedRating = 0;
                updateRatingViews();
                showRatingDetails(true);
                information1.setText(getResources().getString(R.string.rateText0));
                information2.setText(getResources().getString(R.string.detailRateText0));
                rateImage.setImageResource(rateImages[selectedRating]);
                rateText.setText(getResources().getString(R.string.rateTextButton0));
                rateclick.setBackgroundResource(rateBackgrounds[selectedRating]);
                break;
            case R.id.excellent:
                selectedRating = 2;
                updateRatingViews();
                showRatingDetails(true);
                information1.setText(getResources().getString(R.string.rateText2));
                information2.setText(getResources().getString(R.string.detailRateText2));
                rateImage.setImageResource(rateImages[selectedRating]);
                rateText.setText(getResources().getString(R.string.rateTextButton2));
                rateclick.setBackgroundResource(rateBackgrounds[selectedRating]);
                break;
            case R.id.rateClick:
                // RateCheck is saved before leaving the screen so that, on return,
                // updateLayoutVisibility hides the feedback panel. Indexes 0 and 1 open a feedback
                // mail with different subject and body strings; 2 opens the app's store rating.
                switch (selectedRating) {
                    case 0: {
                        editor.putBoolean("RateCheck", true);
                        editor.apply();
                        appHelper.sendFeedbackMail(
                                this,
                                getString(R.string.app_name) + " 2.3",
                                getResources().getString(
                                        R.string.txt_give_suggation),
                                getResources().getString(R.string.emailSupport),
                                getResources().getString(R.string.txt_help),
                                2299);

                        return;
                    }
                    case 1: {
                        editor.putBoolean("RateCheck", true);
                        editor.apply();
                        appHelper.sendFeedbackMail(
                                this,
                                getString(R.string.app_name) + " 2.3",
                                getResources().getString(
                                        R.string.txt_feedback),
                                getResources().getString(R.string.emailSupport),
                                getResources().getString(
                                        R.string.txt_suggestion),
                                2299);
                        return;
                    }
                    case 2: {
                        editor.putBoolean("RateCheck", true);
                        editor.apply();
                        appHelper.rateApp(this,
                                getPackageName(),
                                2299);
                        return;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // Binding must follow setContentView, since it looks up views in the inflated layout, and
        // must come before every field access below.
        ButterKnife.bind(this);
        appHelper = AdUtils.getInstance();
        imageAnimator = ImageAnimator.getInstance();
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        // The banner is created in code and placed inside adContainerView; setAdVisible in
        // onResume decides whether that container is shown.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.add_id));
        adContainerView.addView(adView);

        AdUtils.getInstance().loadBannerAd(
                this,
                adView);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        filePath = getIntent().getStringExtra("filenew");

        // The shared ad view is added only here; clearing the container first keeps at most one
        // copy, and onDestroy removes it again.
        if (!AdUtils.isAdFree(this) && MainActivity.adManager != null) {
            if (moreAppsLayout.getChildCount() > 0) {
                moreAppsLayout.removeAllViews();
            }
            moreAppsLayout.addView(MainActivity.adManager.getView());
        }

        // Starts with only the intro text, keeping rateClick hidden until a face is chosen.
        showRatingDetails(false);


        // Disk caching is off, so the file is decoded fresh each time; the placeholder and error
        // drawables cover loading and an unreadable path.
        Glide.with(this)
                .load(filePath)
                .apply(new RequestOptions()
                        .override(-1, -1)
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_error)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(img_view);

        loadInterstitialAd();

        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(),
                        MainActivity.class);
                // CLEAR_TOP returns to an existing MainActivity in the task by closing the
                // activities above it; finish() ends this screen either way.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareFile();
            }
        });

        findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String urlSuggestion = "https://play.google.com/store/apps/developer?id="
                        + getResources().getString(R.string.dev_name);
                Intent browse = new Intent(Intent.ACTION_VIEW);
                browse.setData(Uri.parse(urlSuggestion));
                startActivity(browse);
            }
        });

        // The face animation is posted to run 90 ms later on the UI thread rather than inside
        // onCreate.
        badImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageAnimator.animate(badImage, null);
                imageAnimator.animate(goodImage, null);
                imageAnimator.animate(excellentImage, null);
            }
        }, 90);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the shared adManager view so this activity's layout no longer holds it.
        moreAppsLayout.removeAllViews();
        System.gc();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visibility is recomputed on every resume because network state, ad-free status and
        // RateCheck can change while the activity is paused.
        setAdVisible(true);
        // When the shared ad is not ready (isLoaded() false) it is asked to load again on every
        // resume.
        if (MainActivity.adManager != null && !MainActivity.adManager.isLoaded()) {
            MainActivity.adManager.c();
            MainActivity.adManager.b();
        }
        // Runs after the reload request, so isLoaded() is read at this moment; a load that
        // finishes later shows up only on a later resume or activity result.
        updateLayoutVisibility();
    }
}
