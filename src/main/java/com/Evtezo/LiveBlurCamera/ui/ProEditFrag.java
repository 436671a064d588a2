/*
 * Photo editing screen that loads an image from the "tempPath" argument, shows it scaled to fit
 * the screen, and lets sliders set brightness, contrast, saturation, a colour overlay and a
 * vignette. The bottom navigation picks the active tool through the checked code and restores that
 * tool's saved slider value. Releasing a slider copies the original frame into temp and starts a
 * mainasync task. The task reruns the whole filter chain in a fixed order, takes the moved
 * slider's value from its argument and every other value from the shared seekbarvalur and rgbarray
 * lists, writes the new value back, and shows the result held in temp1. onCreate must run before
 * onCreateView, because the view setup copies frame and reads those lists.
 */
package com.Evtezo.LiveBlurCamera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.LiveBlurCamera.R;
import com.Evtezo.LiveBlurCamera.baseclass.BaseActivity;
import com.Evtezo.LiveBlurCamera.utility.AppUtilityMethods;
import com.Evtezo.LiveBlurCamera.utility.ImageUtility;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubFilter;

import java.util.ArrayList;
import java.util.Collections;

public class ProEditFrag extends Fragment
{
    @BindView(R.id.mainlayout)
    RelativeLayout mainlayout;
    @BindView(R.id.scenelayout)
    LinearLayout scenelayout;
    @BindView(R.id.mainimageview)
    ImageView mainimageview;
    @BindView(R.id.seekbarScene)
    SeekBar seekbarScene;
    @BindView(R.id.seekbar1)
    SeekBar seekbar1;
    @BindView(R.id.seekbar2)
    SeekBar seekbar2;
    @BindView(R.id.seekbar3)
    SeekBar seekbar3;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.bottom_navigation)
    BottomNavigationView bottomNavigationView;
    @BindView(R.id.seeklay)
    LinearLayout seeklay;
    /**
     * Decoded source image; the filter code never writes to it, so every run and every reset
     * starts from it.
     */
    Bitmap frame;
    int width;
    int height;
    /**
     * temp is the mutable input copy for a filter run; temp1 holds the latest filtered output,
     * which is shown and saved by onDoneClick.
     */
    Bitmap temp, temp1;
    /**
     * seekbarvalur is indexed by tool: 0 brightness, 1 contrast, 2 saturation, 3 overlay depth, 5
     * vignette. rgbarray holds the red, green and blue overlay factors in tenths.
     */
    ArrayList<Integer> rgb, red, green, blue, rgbarray, seekbarvalur;
    public static int on;
    /**
     * checked is the active tool: 1 brightness, 2 contrast, 3 saturation, 4 portrait overlay, 6
     * vignette. checkalter says which slider was last released: 0 for the main slider, 1 to 3 for
     * the colour sliders.
     */
    int checked, checkalter = 0;
    View view;
    ImageUtility imageUtility;
    Point[] ponts;
    Point[] ponts1;
    Point[] ponts2;
    Point[] ponts3;
    /**
     * Last task started; onDestroy uses it to cancel and to decide what may be freed.
     */
    private mainasync async;

    public ProEditFrag()
    {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ((BaseActivity) getActivity()).showMenuDone(true);
        ((BaseActivity) getActivity()).showMenuHome(false);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((SubActivity) getActivity()).showAdView(false);
        view = inflater.inflate(R.layout.frag_pro_edit, container, false);

        // Binding has to happen before any @BindView field is touched below, or those fields are
        // still null.
        ButterKnife.bind(this, view);
        // Gives temp a mutable copy of frame before any run; each slider release makes a new copy
        // as well.
        temp = frame.copy(frame.getConfig(), true);
        updateLayoutParams();
        mainimageview.setImageBitmap(frame);
        // The screen opens in brightness mode, so the main slider gets brightness's 0 to 150 range
        // and its saved value, which is 0 on first open.
        checked = 1;
        seekbarScene.setMax(150);
        seekbarScene.setProgress(seekbarvalur.get(0));

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        seekbar1.setVisibility(View.GONE);
        seekbar2.setVisibility(View.GONE);
        seekbar3.setVisibility(View.GONE);
        seekbarScene.setOnSeekBarChangeListener(onSeekBarChangeListener);
        seekbar1.setOnSeekBarChangeListener(onSeekBarChangeListener);
        seekbar2.setOnSeekBarChangeListener(onSeekBarChangeListener);
        seekbar3.setOnSeekBarChangeListener(onSeekBarChangeListener);

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item)
            {
                // Each tool sets checked, resets the slider ranges and restores its own stored
                // value, so switching tools never loses an earlier setting.
                switch (item.getItemId())
                {
                    case R.id.actionBrightness:
                        checked = 1;
                        visibility();
                        seeklay.setVisibility(View.VISIBLE);
                        seekbarScene.setMax(150);
                        seekbarScene.setProgress(seekbarvalur.get(0));
                        break;
                    case R.id.actionContrast:
                        checked = 2;
                        visibility();
                        seeklay.setVisibility(View.VISIBLE);
                        // Contrast and saturation use a 0 to 10 range and start at 1, as set in
                        // onCreate.
                        seekbarScene.setMax(10);
                        seekbarScene.setProgress(seekbarvalur.get(1));
                        break;
                    case R.id.actionSaturation:
                        checked = 3;
                        visibility();
                        seeklay.setVisibility(View.VISIBLE);
                        seekbarScene.setMax(10);
                        seekbarScene.setProgress(seekbarvalur.get(2));
                        break;
                    case R.id.actionPortrait:
                        checked = 4;
                        // Only the portrait tool shows the three colour sliders. Their 0 to 10
                        // values are divided by 10 in the task, so a value of 7 becomes an overlay
                        // factor of 0.7.
                        visibilityvisible();
                        seeklay.setVisibility(View.VISIBLE);
                        seekbarScene.setMax(255);
                        seekbarScene.setProgress(seekbarvalur.get(3));
                        seekbar1.setMax(10);
                        seekbar1.setProgress(rgbarray.get(0));
                        seekbar2.setMax(10);
                        seekbar2.setProgress(rgbarray.get(1));
                        seekbar3.setMax(10);
                        seekbar3.setProgress(rgbarray.get(2));
                        break;
                    case R.id.actionVignette:
                        // Vignette uses code 6 and stores its value at index 5; in doInBackground
                        // it falls through to the final else branch.
                        checked = 6;
                        visibility();
                        seeklay.setVisibility(View.VISIBLE);
                        seekbarScene.setMax(255);
                        seekbarScene.setProgress(seekbarvalur.get(5));
                        break;
                }
                return true;
            }
        });
    }


    private void updateLayoutParams()
    {
        // The same fitted size is applied to both the container and the image view, so the view
        // keeps the image's aspect ratio.
        android.graphics.Point p = getWidthHeight(getActivity(), frame.getWidth(), frame.getHeight());
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mainlayout.getLayoutParams();
        rl.height = p.y;
        rl.width = p.x;
        RelativeLayout.LayoutParams rl2 = (RelativeLayout.LayoutParams) mainimageview.getLayoutParams();
        rl2.height = p.y;
        rl2.width = p.x;
        mainlayout.setLayoutParams(rl);
        mainimageview.setLayoutParams(rl2);

    }

    /**
     * Fits the image to the full screen width, then shrinks it if it is too tall. Example: a 3000
     * by 4000 image gives a ratio of 0.75, so on a 1080 by 1920 screen hNew is 1440. With a 168
     * action bar and an ad height of 150, the limit is 1920 - 504 - 150 = 1266, so the result is
     * 949 by 1266 after the int cast.
     */
    public android.graphics.Point getWidthHeight(Context context, float imgWidth, float imgHeight)
    {
        AppUtilityMethods appUtilityMethods = AppUtilityMethods.getInstance();
        DisplayMetrics dm = appUtilityMethods.getDisplayMatrics(context);
        int actionBarHeight = appUtilityMethods.getActionBarHeight(context);
        float ratio = imgWidth / imgHeight;
        float hNew = dm.widthPixels / ratio;
        float wNew = dm.widthPixels;
        // The reserved vertical space is three action bar heights plus the ad view height.
        if (hNew > dm.heightPixels - (3 * actionBarHeight)
                - BaseActivity.adViewHeight)
        {
            hNew = dm.heightPixels - (3 * actionBarHeight)
                    - BaseActivity.adViewHeight;
            wNew = hNew * ratio;
        }
        return new android.graphics.Point((int) wNew, (int) hNew);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The screen size is read once here, before any view exists.
        DisplayMetrics dm = AppUtilityMethods.getInstance().getDisplayMatrics(getActivity());
        height = dm.heightPixels;
        width = dm.widthPixels;
        imageUtility = ImageUtility.getInstance();
        // The fragment needs arguments that carry "tempPath"; that image is decoded once into
        // frame through ImageUtility.
        String imageString = getArguments().getString("tempPath");
        frame = ImageUtility.getInstance().checkExifAndManageRotation(imageString);
        // Contrast and saturation default to 1 and every other slot to 0; backoperate restores
        // these same defaults.
        seekbarvalur = new ArrayList<>(Collections.nCopies(6, 0));
        seekbarvalur.set(1, 1);
        seekbarvalur.set(2, 1);
        rgbarray = new ArrayList<>(Collections.nCopies(3, 0));

        rgb = new ArrayList<>(Collections.nCopies(4, 0));
        red = new ArrayList<>(Collections.nCopies(4, 0));
        green = new ArrayList<>(Collections.nCopies(4, 0));
        blue = new ArrayList<>(Collections.nCopies(4, 0));

        rgb.set(2, 255);
        rgb.set(3, 255);
        red.set(2, 255);
        red.set(3, 255);
        green.set(2, 255);
        green.set(3, 255);
        blue.set(2, 255);
        blue.set(3, 255);

        ponts = new Point[2];
        ponts[0] = new Point(0, 0);
        ponts[1] = new Point(255, 255);
        ponts1 = new Point[2];
        ponts1[0] = new Point(0, 0);
        ponts1[1] = new Point(255, 255);
        ponts2 = new Point[2];
        ponts2[0] = new Point(0, 0);
        ponts2[1] = new Point(255, 255);
        ponts3 = new Point[2];
        ponts3[0] = new Point(0, 0);
        ponts3[1] = new Point(255, 255);

    }

    public void backoperate()
    {

        // Back works in steps: first it closes the open slider panel, then it resets all edits,
        // and only then does it leave the screen.
        if (seeklay.getVisibility() == View.VISIBLE)
        {
            seeklay.setVisibility(View.GONE);
        }
        else if (scenelayout.getVisibility() == View.VISIBLE)
        {
            // All values go back to their onCreate defaults, so the next run rebuilds the image
            // from a neutral chain.
            seekbarvalur.set(0, 0);
            seekbarvalur.set(1, 1);
            seekbarvalur.set(2, 1);
            seekbarvalur.set(3, 0);
            seekbarvalur.set(4, 0);
            seekbarvalur.set(5, 0);

            rgbarray.set(0, 0);
            rgbarray.set(1, 0);
            rgbarray.set(2, 0);
            mainimageview.setImageBitmap(frame);
            // The discarded edit is not saved by a later Done.
            temp1 = null;

            scenelayout.setVisibility(View.GONE);

        }

        else
        {
            // With nothing left to close, the fragment is popped off the back stack.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Snapshots the tool code, the slider code and the new value when it is built, so later
     * changes to the fragment's checked and checkalter do not affect a run already queued.
     */
    private class mainasync extends AsyncTask<Void, Void, Void>
    {

        int value1, checked, checkalter;
        ArrayList<Integer> seekbarvalur, rgbarray;
        Context context;

        /**
         * The lists passed in are the fragment's own, so the set calls in doInBackground update
         * the values the navigation later restores and the values later runs read.
         */
        public mainasync(Context context, int value1, int checked, int checkalter, ArrayList<Integer> seekbarvalur, ArrayList<Integer> rgbarray)
        {

            this.context = context;
            this.value1 = value1;
            this.checked = checked;
            this.checkalter = checkalter;
            this.seekbarvalur = seekbarvalur;
            this.rgbarray = rgbarray;

        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Skips the UI changes if the fragment has already left its activity.
            if (getActivity() != null)
            {
                if (progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);
                // All four sliders stay disabled until onPostExecute, so a new drag can't start a
                // second task on the same temp while this one works.
                seekbarScene.setEnabled(false);
                seekbar1.setEnabled(false);
                seekbar2.setEnabled(false);
                seekbar3.setEnabled(false);
            }
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            // Every branch applies brightness, contrast, saturation, colour overlay and vignette
            // in that order; only the active control takes value1. Example: contrast moved to 3
            // with defaults runs brightness 0, contrast 3, saturation 1, overlay depth 0 with
            // factors 0, 0, 0, and vignette 0.
            if (checked == 1)
            {
                // Brightness stores its value before processing. The other branches store it after
                // the chain, but each branch passes value1 directly, so the order does not change
                // the output.
                seekbarvalur.set(0, this.value1);
                temp1 = ImageProcessor.doBrightness(this.value1, temp);
                temp1 = ImageProcessor.doContrast(seekbarvalur.get(1), temp1);
                temp1 = ImageProcessor.doSaturation(temp1, seekbarvalur.get(2));
                temp1 = ImageProcessor.doColorOverlay(seekbarvalur.get(3), (float) rgbarray.get(0) / 10, (float) rgbarray.get(1) / 10, (float) rgbarray.get(2) / 10, temp1);
                temp1 = new VignetteSubFilter(context, seekbarvalur.get(5)).process(temp1);
            }
            else if (checked == 2)
            {
                temp1 = ImageProcessor.doBrightness(seekbarvalur.get(0), temp);
                temp1 = ImageProcessor.doContrast(this.value1, temp1);
                temp1 = ImageProcessor.doSaturation(temp1, seekbarvalur.get(2));
                temp1 = ImageProcessor.doColorOverlay(seekbarvalur.get(3), (float) rgbarray.get(0) / 10, (float) rgbarray.get(1) / 10, (float) rgbarray.get(2) / 10, temp1);
                temp1 = new VignetteSubFilter(context, seekbarvalur.get(5)).process(temp1);
                seekbarvalur.set(1, this.value1);
            }
            else if (checked == 3)
            {
                temp1 = ImageProcessor.doBrightness(seekbarvalur.get(0), temp);
                temp1 = ImageProcessor.doContrast(seekbarvalur.get(1), temp1);
                temp1 = ImageProcessor.doSaturation(temp1, this.value1);
                temp1 = ImageProcessor.doColorOverlay(seekbarvalur.get(3), (float) rgbarray.get(0) / 10, (float) rgbarray.get(1) / 10, (float) rgbarray.get(2) / 10, temp1);
                temp1 = new VignetteSubFilter(context, seekbarvalur.get(5)).process(temp1);
                seekbarvalur.set(2, this.value1);
            }
            else if (checked == 4)
            {
                // Portrait mode branches on which slider moved: 0 changes the overlay depth at
                // index 3, and 1 to 3 change one of the colour factors in rgbarray.
                if (checkalter == 0)
                {
                    temp1 = ImageProcessor.doBrightness(seekbarvalur.get(0), temp);
                    temp1 = ImageProcessor.doContrast(seekbarvalur.get(1), temp1);
                    temp1 = ImageProcessor.doSaturation(temp1, seekbarvalur.get(2));
                    temp1 = ImageProcessor.doColorOverlay(this.value1, (float) rgbarray.get(0) / 10, (float) rgbarray.get(1) / 10, (float) rgbarray.get(2) / 10, temp1);
                    temp1 = new VignetteSubFilter(context, seekbarvalur.get(5)).process(temp1);
                    seekbarvalur.set(3, this.value1);
                }
                else if (checkalter == 1)
                {
                    temp1 = ImageProcessor.doBrightness(seekbarvalur.get(0), temp);
                    temp1 = ImageProcessor.doContrast(seekbarvalur.get(1), temp1);
                    temp1 = ImageProcessor.doSaturation(temp1, seekbarvalur.get(2));
                    temp1 = ImageProcessor.doColorOverlay(seekbarvalur.get(3), (float) this.value1 / 10, (float) rgbarray.get(1) / 10, (float) rgbarray.get(2) / 10, temp1);
                    temp1 = new VignetteSubFilter(context, seekbarvalur.get(5)).process(temp1);
                    rgbarray.set(0, this.value1);
                }
                else if (checkalter == 2)
                {
                    temp1 = ImageProcessor.doBrightness(seekbarvalur.get(0), temp);
                    temp1 = ImageProcessor.doContrast(seekbarvalur.get(1), temp1);
                    temp1 = ImageProcessor.doSaturation(temp1, seekbarvalur.get(2));
                    temp1 = ImageProcessor.doColorOverlay(seekbarvalur.get(3), (float) rgbarray.get(0) / 10, (float) this.value1 / 10, (float) rgbarray.get(2) / 10, temp1);
                    temp1 = new VignetteSubFilter(context, seekbarvalur.get(5)).process(temp1);
                    rgbarray.set(1, this.value1);
                }
                else if (checkalter == 3)
                {
                    temp1 = ImageProcessor.doBrightness(seekbarvalur.get(0), temp);
                    temp1 = ImageProcessor.doContrast(seekbarvalur.get(1), temp1);
                    temp1 = ImageProcessor.doSaturation(temp1, seekbarvalur.get(2));
                    temp1 = ImageProcessor.doColorOverlay(seekbarvalur.get(3), (float) rgbarray.get(0) / 10, (float) rgbarray.get(1) / 10, (float) this.value1 / 10, temp1);
                    temp1 = new VignetteSubFilter(context, seekbarvalur.get(5)).process(temp1);
                    rgbarray.set(2, this.value1);
                }
            }
            else
            {
                // Reached for any code other than 1 to 4; in the navigation that means vignette,
                // code 6.
                temp1 = ImageProcessor.doBrightness(seekbarvalur.get(0), temp);
                temp1 = ImageProcessor.doContrast(seekbarvalur.get(1), temp1);
                temp1 = ImageProcessor.doSaturation(temp1, seekbarvalur.get(2));
                temp1 = ImageProcessor.doColorOverlay(seekbarvalur.get(3), (float) rgbarray.get(0) / 10, (float) rgbarray.get(1) / 10, (float) rgbarray.get(2) / 10, temp1);
                temp1 = new VignetteSubFilter(context, this.value1).process(temp1);
                seekbarvalur.set(5, this.value1);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void s)
        {
            super.onPostExecute(s);
            if (getActivity() != null)
            {

                // Hides the progress bar, shows the new temp1 and re-enables the sliders disabled
                // in onPreExecute.
                if (progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setVisibility(View.GONE);
                mainimageview.setImageBitmap(temp1);
                seekbarScene.setEnabled(true);
                seekbar1.setEnabled(true);
                seekbar2.setEnabled(true);
                seekbar3.setEnabled(true);
            }

        }
    }

    /**
     * Only onStopTrackingTouch does work, so a filter run happens once per drag release and not on
     * each progress step.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener()
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            // A new copy of frame is made on every release, so each run's input is the unedited
            // image and not an earlier result.
            temp = frame.copy(frame.getConfig(), true);
            if (seekBar == seekbarScene)
            {
                checkalter = 0;
                // A contrast of 0 is raised to 1 before the task reads getProgress, so the task
                // receives 1.
                if (checked == 2 && seekBar.getProgress() == 0)
                {
                    seekBar.setProgress(1);
                }
                async = new mainasync(getActivity(), seekBar.getProgress(), checked, checkalter, seekbarvalur, rgbarray);
                async.execute();

            }
            else if (seekBar == seekbar1)
            {
                // The colour sliders are only visible in portrait mode. checkalter is updated
                // either way, but a run starts only when checked is 4.
                checkalter = 1;
                if (checked == 4)
                {
                    async = new mainasync(getActivity(), seekBar.getProgress(), checked, checkalter, seekbarvalur, rgbarray);
                    async.execute();
                }
            }
            else if (seekBar == seekbar2)
            {
                checkalter = 2;
                if (checked == 4)
                {
                    async = new mainasync(getActivity(), seekBar.getProgress(), checked, checkalter, seekbarvalur, rgbarray);
                    async.execute();
                }
            }
            else if (seekBar == seekbar3)
            {
                checkalter = 3;
                if (checked == 4)
                {
                    async = new mainasync(getActivity(), seekBar.getProgress(), checked, checkalter, seekbarvalur, rgbarray);
                    async.execute();
                }
            }
        }
    };

    private Bitmap overlay(Bitmap bmp1, Bitmap bmp2)
    {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        bmp2 = Bitmap.createScaledBitmap(bmp2, bmp1.getWidth(), bmp1.getHeight(), true);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, new Matrix(), null);
        return bmOverlay;
    }

    /**
     * Saves the latest filtered result when one exists, otherwise the unedited frame. frame stays
     * the original, so later slider runs still start from it.
     */
    public void onDoneClick()
    {
        Bitmap result = frame;
        if (null != temp1)
        {
            result = temp1;
        }
        // If saving fails and path is null, nothing more happens and the user stays on this
        // screen.
        String path = imageUtility.saveBitmap(result, null);
        if (null != path)
        {
            // After a successful save, the gallery is updated, DoneFrag opens with the saved path,
            // and an interstitial is requested.
            imageUtility.updateGallery(getActivity(), path);
            ((BaseActivity) getActivity()).launchSubActivity(DoneFrag.class.getName(),
                    DoneFrag.getBundle(path));
            ((BaseActivity) getActivity()).showInterstitial();
        }
    }

    /**
     * Hides the three colour sliders; every tool except portrait calls this.
     */
    private void visibility()
    {
        seekbar1.setVisibility(View.GONE);
        seekbar2.setVisibility(View.GONE);
        seekbar3.setVisibility(View.GONE);
    }

    /**
     * Shows the three colour sliders for the portrait tool.
     */
    private void visibilityvisible()
    {
        seekbar1.setVisibility(View.VISIBLE);
        seekbar2.setVisibility(View.VISIBLE);
        seekbar3.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels any running filter task. A run already started keeps reading temp, temp1 and the
     * slider lists, so those are then left to it rather than recycled or cleared.
     */
    @Override
    public void onDestroy()
    {
        // The running state is read before cancel so this method can tell whether a task may still
        // be using temp, temp1 and the slider lists.
        boolean running = null != async && async.getStatus() == AsyncTask.Status.RUNNING;
        if (null != async)
        {
            async.cancel(true);
        }
        if (!running && null != temp && !temp.isRecycled())
        {
            temp.recycle();
            temp = null;
        }
        if (!running && null != temp1 && !temp1.isRecycled())
        {
            temp1.recycle();
            temp1 = null;
        }
        if (!running && !rgbarray.isEmpty())
        {
            rgbarray.clear();
            rgbarray = null;
        }
        // The task never reads rgb, red, green or blue, so these are cleared whether or not a run
        // is in progress.
        if (!rgb.isEmpty())
        {
            rgb.clear();
            rgb = null;
        }
        if (!green.isEmpty())
        {
            green.clear();
            green = null;
        }
        if (!red.isEmpty())
        {
            red.clear();
            red = null;
        }
        if (!blue.isEmpty())
        {
            blue.clear();
            blue = null;
        }
        if (!running && !seekbarvalur.isEmpty())
        {
            seekbarvalur.clear();
            seekbarvalur = null;
        }
        super.onDestroy();
    }
}
