/*
 * Shows a screen-fitted copy of the host's photo as the background of a Second view, which is
 * sized to the photo, and starts with a blurred copy behind it. The seek bar sets the stroke width
 * of Second's paint. The bottom bar swaps the background between the blurred and the sharp photo.
 * Before each swap, the view's current look is drawn into its pcanvas. Reset redraws the sharp
 * photo and restores width 20 and the blur. onDoneClick runs asynsaving, which snapshots the view
 * on the UI thread, crops transparent margins in the background, writes a JPEG, and then opens the
 * done screen or shows a toast.
 */
package com.Evtezo.LiveBlurCamera.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.LiveBlurCamera.R;
import com.Evtezo.LiveBlurCamera.baseclass.BaseActivity;
import com.Evtezo.LiveBlurCamera.component.BlurBuilder;
import com.Evtezo.LiveBlurCamera.component.BottomNavigationViewHelper;
import com.Evtezo.LiveBlurCamera.component.Second;
import com.Evtezo.LiveBlurCamera.utility.AppUtilityMethods;

import java.io.File;
import java.io.FileOutputStream;

public class TouchBlurFrag extends Fragment {
	private View view;
	/**
	 * Static, so it is shared by every instance. It is replaced each time a fresh view is built,
	 * and reset and eraser read it as the sharp original.
	 */
	public static Bitmap photo1;
	private Bitmap temp, bit;
	private Drawable backgroundDrawable;
	private Second second;
	private FrameLayout secondlayout;
	private SeekBar seekbar;
	private boolean seekcheck = true;
	@BindView(R.id.bottom_navigation)
	BottomNavigationView bottomNavigationView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
		((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((BaseActivity) getActivity()).getSupportActionBar().show();
		((BaseActivity) getActivity()).showMenuDone(true);
		((BaseActivity) getActivity()).showMenuHome(false);
		((MainActivity) getActivity()).showAdView(false);

		// A kept view is returned as is when the fragment comes back, so the photo is not
		// reloaded. The action bar setup above still runs on every call.
		if (view != null) {
			return view;
		}
		view = inflater.inflate(R.layout.frag_touchblur, container, false);
		ButterKnife.bind(this, view);

		// The host must be a MainActivity; its bitmap field is the source image.
		photo1 = resize(((MainActivity) getActivity()).bitmap);
		second = view.findViewById(R.id.second);
		seekbar = view.findViewById(R.id.seekbar);
		secondlayout = view.findViewById(R.id.secondlayout);
		// Width ranges from 0 to 150, starting at 20, which matches what reset restores.
		seekbar.setMax(150);
		seekbar.setProgress(20);
		// The frame's parent must be a RelativeLayout. The frame takes the exact pixel size of the
		// resized photo.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) secondlayout.getLayoutParams();
		params.width = photo1.getWidth();
		params.height = photo1.getHeight();
		secondlayout.setLayoutParams(params);
		setBackground(new BitmapDrawable(getResources(), photo1));
		second.invalidate();
		// The blur works on a copy, so photo1 stays the sharp image that eraser and reset use.
		temp = photo1.copy(photo1.getConfig(), true);
		temp = BlurBuilder.blur(getActivity(), temp, 25);
		backgroundDrawable = new BitmapDrawable(getResources(), temp);
		setBackground(backgroundDrawable);
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {


			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			// Triggered when progress changes
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				// A width of 0 is bumped to 5. setProgress re-enters this listener with 5, which
				// takes the else branch. Either branch clears the current path.
				if (progress == 0) {

					seekbar.setProgress(5);
					second.mPaint.setStrokeWidth(5);
					second.mPath.reset();
					second.invalidate();

				} else {
					second.mPaint.setStrokeWidth(progress);
					second.mPath.reset();
					second.invalidate();
				}
			}
		});
		return view;
	}

	/**
	 * Fits the size to the screen while keeping the aspect ratio. An image wider than the screen
	 * is clamped to the screen width, a taller one to the screen height, and any other is scaled
	 * to the screen width. For example, 2000x1000 on a 1080-wide screen gives 1080x540.
	 */
	public Point resize(int imageWidth, int imageHeight, int screenWidth, int screenHeight) {
		float ratioBitmap = (float) imageWidth / imageHeight;
		float ratioReverseBitmap = (float) imageHeight / imageWidth;
		if (imageWidth > screenWidth) {
			imageWidth = screenWidth;
			imageHeight = (int) (imageWidth * ratioReverseBitmap);
		} else if (imageHeight > screenHeight) {
			imageHeight = screenHeight;
			imageWidth = (int) (imageHeight * ratioBitmap);
		} else {
			imageWidth = screenWidth;
			imageHeight = (int) (imageWidth * ratioReverseBitmap);
		}
		return new Point(imageWidth, imageHeight);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);

		bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(@NonNull MenuItem item) {
				// Every action except size hides the seek bar.
				switch (item.getItemId()) {

					case R.id.actionEraser:
						seekbar.setVisibility(View.GONE);
						showOriginal();
						break;
					case R.id.actionBlur:
						seekbar.setVisibility(View.GONE);

						showBlurred();
						break;
					case R.id.actionSize:
						seekcheck = true;
						seekbar.setVisibility(View.VISIBLE);

						break;
					case R.id.actionReset:
						seekbar.setVisibility(View.GONE);

						// Drawing the sharp photo, scaled to the view, over pcanvas wipes all
						// strokes before the width and blur are restored.
						bit = Bitmap.createScaledBitmap(photo1, second.getWidth(), second.getHeight(), false);
						second.pcanvas.drawBitmap(bit, 0, 0, null);
						second.mPath.reset();
						second.invalidate();

						seekbar.setProgress(20);
						second.mPaint.setStrokeWidth(20);
						second.mPath.reset();
						second.invalidate();

						temp = photo1.copy(photo1.getConfig(), true);
						temp = BlurBuilder.blur(getActivity(), temp, 25);
						backgroundDrawable = new BitmapDrawable(getResources(), temp);
						setBackground(backgroundDrawable);
						// Marks the blur item selected to match the blurred background that was
						// just restored.
						BottomNavigationViewHelper.updateNavigationBarState(bottomNavigationView, R.id.actionBlur);
						break;
				}
				return true;
			}
		});

	}


	/**
	 * Same flatten step as showOriginal, followed by the given bitmap as background.
	 */
	private void backgroundcheck(Bitmap photo2, int pic) {

		// The snapshot is taken while the drawing cache is on. It is scaled to the view size and
		// drawn into pcanvas, so the current look becomes the base before the background changes.
		// The path is then cleared.
		second.setDrawingCacheEnabled(true);
		bit = Bitmap.createBitmap(second.getDrawingCache());
		second.setDrawingCacheEnabled(false);
		bit = Bitmap.createScaledBitmap(bit, second.getWidth(), second.getHeight(), false);
		second.pcanvas.drawBitmap(bit, 0, 0, null);
		second.mPath.reset();
		second.invalidate();

		backgroundDrawable = new BitmapDrawable(getResources(), photo2);
		setBackground(backgroundDrawable);

	}

	public void showBlurred() {

		second.setDrawingCacheEnabled(true);
		bit = Bitmap.createBitmap(second.getDrawingCache());
		second.setDrawingCacheEnabled(false);
		bit = Bitmap.createScaledBitmap(bit, second.getWidth(), second.getHeight(), false);
		second.pcanvas.drawBitmap(bit, 0, 0, null);
		second.mPath.reset();
		second.invalidate();

		temp = photo1.copy(photo1.getConfig(), true);
		temp = BlurBuilder.blur(getActivity(), temp, 25);
		backgroundDrawable = new BitmapDrawable(getResources(), temp);
		setBackground(backgroundDrawable);

	}

	public void showOriginal() {
		second.setDrawingCacheEnabled(true);
		bit = Bitmap.createBitmap(second.getDrawingCache());
		second.setDrawingCacheEnabled(false);
		bit = Bitmap.createScaledBitmap(bit, second.getWidth(), second.getHeight(), false);
		second.pcanvas.drawBitmap(bit, 0, 0, null);
		second.mPath.reset();
		second.invalidate();

		backgroundDrawable = new BitmapDrawable(getResources(), photo1);
		setBackground(backgroundDrawable);

	}

	/**
	 * API 16 and above use setBackground. Older versions fall back to the deprecated
	 * setBackgroundDrawable.
	 */
	@SuppressWarnings("deprecation")
	private void setBackground(Drawable drawable) {
		int sdk = Build.VERSION.SDK_INT;

		if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
			second.setBackground(drawable);
		} else {

			second.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them.
	 */
	public TouchBlurFrag() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Same fitting rule as the int overload, but 300 px are taken off the screen height. A
	 * 3000x4000 photo on a 1080x1920 screen is wider than 1080, so it becomes 1080x1440.
	 */
	public Bitmap resize(Bitmap photo2) {
		float imagewidth = photo2.getWidth();
		float imageheight = photo2.getHeight();

		DisplayMetrics displayMetrics = AppUtilityMethods.getInstance().getDisplayMatrics(
				getActivity());

		float screenwidth = displayMetrics.widthPixels;
		float screenheight = displayMetrics.heightPixels - 300;

		float ratioBitmap = imagewidth / imageheight;
		float ratioReverseBitmap = imageheight / imagewidth;

		if (imagewidth > screenwidth) {
			imagewidth = screenwidth;
			imageheight = imagewidth * ratioReverseBitmap;
		} else if (imageheight > screenheight) {
			imageheight = screenheight;
			imagewidth = imageheight * ratioBitmap;
		} else {
			imagewidth = screenwidth;
			imageheight = imagewidth * ratioReverseBitmap;
		}
		return Bitmap.createScaledBitmap(photo2, (int) imagewidth, (int) imageheight, false);
	}

	/**
	 * Scans every pixel and reads alpha from the top byte of the ARGB int. Mins start at the size
	 * and maxes at -1, so a bitmap with no alpha above 0 leaves max below min and returns null.
	 * With non-transparent pixels only at (2,3) and (5,7), the crop starts at (2,3) and is 4x5.
	 */
	public Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
		int minX = sourceBitmap.getWidth();
		int minY = sourceBitmap.getHeight();
		int maxX = -1;
		int maxY = -1;
		for (int y = 0; y < sourceBitmap.getHeight(); y++) {
			for (int x = 0; x < sourceBitmap.getWidth(); x++) {
				int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
				if (alpha > 0) // pixel is not 100% transparent
				{
					if (x < minX)
						minX = x;
					if (x > maxX)
						maxX = x;
					if (y < minY)
						minY = y;
					if (y > maxY)
						maxY = y;
				}
			}
		}
		if ((maxX < minX) || (maxY < minY))
			return null; // Bitmap is entirely transparent

		// crop bitmap to non-transparent area and return:
		return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1,
				(maxY - minY) + 1);
	}
	/**
	 * Each call starts a new save task.
	 */
	public void onDoneClick() {
		new asynsaving().execute();
	}

	/**
	 * The snapshot is taken in onPreExecute, on the UI thread, while the progress dialog is up.
	 * Cropping and writing happen in the background.
	 */
	public class asynsaving extends AsyncTask<Void, Void, Void> {
		File file;
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage("Saving...");
			dialog.show();
			dialog.setCancelable(false);

			second.setDrawingCacheEnabled(true);
			bit = Bitmap.createBitmap(second.getDrawingCache());
			second.setDrawingCacheEnabled(false);

		}

		@Override
		protected Void doInBackground(Void... params) {

			// A fully transparent view crops to null. The compress call below then throws inside
			// the try, so the failure path runs.
			bit = CropBitmapTransparency(bit);
			String extr = Environment.getExternalStorageDirectory().toString();
			File mFolder = new File(extr + "/BlurCamera");
			if (!mFolder.exists()) {
				mFolder.mkdirs();
			}
			// Files go to a BlurCamera folder in external storage, named by the current time in
			// milliseconds.
			String s = "Image" + System.currentTimeMillis() + ".jpg";
			file = new File(mFolder, s);
			try {
				FileOutputStream f = new FileOutputStream(file);
				bit.compress(Bitmap.CompressFormat.JPEG, 90, f);
				f.flush();
				f.close();
			} catch (Exception e) {
				// Nothing usable was written: no file is left and the done screen is not opened.
				file.delete();
				// A null file is the only failure signal onPostExecute checks.
				file = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog closes before the done screen opens; a failed write is told instead.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// On failure a toast is shown and the done screen is not opened.
			if (file == null) {
				Toast.makeText(getActivity(), "Can't save the image.", Toast.LENGTH_SHORT).show();
				return;
			}
			((BaseActivity) getActivity()).launchSubActivity(
					DoneFrag.class.getName(), DoneFrag
							.getBundle(file.toString()));
			((BaseActivity) getActivity()).showInterstitial();

		}
	}
}
