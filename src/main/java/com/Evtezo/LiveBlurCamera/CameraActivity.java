/*
 * Runs a live camera preview with a see-through shape image over it, and turns each shot into a
 * photo framed by the matching shape. The surface callbacks open the camera, apply the largest
 * preview size, set up the zoom buttons and free the camera when the surface goes away. The UI
 * handlers switch between the back and front cameras, set the overlay opacity from the seek bar,
 * and pick one of five shape pairs through change(). A shot goes to TakePic, which rotates the
 * JPEG by its EXIF orientation, fits it to the current overlay, draws the overlay on top, saves it
 * under DCIM and opens ShareActivity with the file path. Several fields are shared across these
 * paths: the static back_cam flag, read by the orientation and rotate code; overlay, set by
 * change() and used at shot time; and chooserClosed, toggled by nearly every handler.
 */
package com.Evtezo.LiveBlurCamera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.support.media.ExifInterface;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.Evtezo.LiveBlurCamera.ui.ShareActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Acts as the SurfaceHolder callback for the preview surface and as the click listener for the
 * five shape-category layouts.
 */
public class CameraActivity extends AppCompatActivity implements SurfaceHolder.Callback, OnClickListener {
    ZoomControls zoomControls;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    Camera camera;
    RelativeLayout parentlayout, toplayout;
    LinearLayout lin, shapelayout, lovelayout, flowerlayout, coollayout, animallayout,shapechooserlayout;
    ImageView back, image1;
    ImageView shape_option, cam_option, take_pic_option;
    SeekBar seekbar;
    /**
     * True while the back camera is open. It is static, so the static rotate() can read it, and
     * onResume resets it to true because surfaceCreated opens the default camera.
     */
    static boolean back_cam =true;
    /**
     * Set and read only inside restartPreview.
     */
    static boolean ispreview = true;
    LinearLayout timerlayout,basiclayout,bottomrelative;
    /**
     * Holds the last seek-bar value in 0..240, which is also the overlay alpha.
     */
    int progress;
    String filename1, filename2;
    /**
     * chooserClosed is true while the shape chooser is closed. Every other action sets it back to
     * true and hides the chooser.
     */
    static boolean chooserClosed =true,flagA=true,flagB;
    TextView text,sec3,sec5,sec7,sec9;
    /**
     * Holds the delay in seconds picked by the timer buttons (3, 5, 7 or 9), or the starting 1.
     */
    static int time_interval =1,twoo;
    CountDownTimer timer;
    protected MyCountDownTimer countDownTimer;
    String filename;
    int maxZoomLevel;
    int  currentZoomLevel;
    int acheck=0;
    /**
     * Holds the preview size chosen in surfaceChanged.
     */
    int height1,width1;
    /**
     * Holds the preview drawables shown in image1, index-aligned with shape1. change(i) loads
     * entry i from both arrays, so the two must keep the same length and order.
     */
    int shape[] = {R.drawable.c1, R.drawable.c2, R.drawable.c3, R.drawable.c4,
            R.drawable.c5 };
    int shape1[] = {  R.drawable.b1, R.drawable.b2,R.drawable.b3, R.drawable.b4,
            R.drawable.b5 };
    ImageView shapesicon[] = new ImageView[50];
    SharedPreferences preferences;
    Parameters parameters;
    /**
     * Holds the shape1 bitmap for the current shape. At shot time it is replaced by a copy scaled
     * to image1's on-screen size.
     */
    Bitmap overlay;
    static Bitmap newbitmap1, newbitmap2;
    int widthnew, heightnew;
    ProgressBar progressbar;
    Handler campic =new Handler();
    /**
     * Posts restartPreview on the main thread. The same handler must be used to cancel it in
     * onPictureTaken and surfaceDestroyed.
     */
    Handler handler=new Handler();
    /**
     * Holds the runnable created for the latest shot, so later code can cancel it by reference.
     */
    Runnable restartPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera);

        AdView mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
                .build();

        mAdView.loadAd(adRequest);

        parentlayout = findViewById(R.id.parentlayout);
        shapechooserlayout=findViewById(R.id.shapechooserlayout);
        progressbar = findViewById(R.id.progress);

        basiclayout = findViewById(R.id.basiclayout);
        lovelayout = findViewById(R.id.lovelayout);
        flowerlayout = findViewById(R.id.flowerlayout);
        coollayout = findViewById(R.id.coollayout);
        animallayout = findViewById(R.id.animallayout);
        surfaceView = findViewById(R.id.surfaceview);
        toplayout=findViewById(R.id.toplayout);
        bottomrelative=findViewById(R.id.bottom_relative);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // The push-buffers type is what camera previews needed on early Android versions; newer
        // versions ignore the call.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        basiclayout.setOnClickListener(this);
        lovelayout.setOnClickListener(this);
        flowerlayout.setOnClickListener(this);
        coollayout.setOnClickListener(this);
        animallayout.setOnClickListener(this);

        seekbar = findViewById(R.id.seekbar);
        text=findViewById(R.id.text);
        shape_option = findViewById(R.id.timer);
        zoomControls = findViewById(R.id.CAMERA_ZOOM_CONTROLS);
        cam_option = findViewById(R.id.cam_option);
        take_pic_option = findViewById(R.id.cam);
        timerlayout=findViewById(R.id.timerlayout);
        sec9=findViewById(R.id.sec9);
        sec7=findViewById(R.id.sec7);
        sec5=findViewById(R.id.sec5);
        sec3=findViewById(R.id.sec3);

        image1 = findViewById(R.id.image1);
        back = findViewById(R.id.back);
        // ImageView.setAlpha(int) works on a 0..255 scale, so 120 draws the shape at about 47%
        // opacity, matching the seek bar's starting position.
        image1.setAlpha(120);

        // The seek-bar value goes straight to setAlpha, so a max of 240 caps the shape at 240/255,
        // about 94% opacity.
        seekbar.setMax(240);
        seekbar.setProgress(120);

        progress = 120;

        DisplayMetrics dimension1 = getApplicationContext().getResources()
                .getDisplayMetrics();
        widthnew = dimension1.widthPixels;
        heightnew = dimension1.heightPixels;

        progress = 120;

        // Starts on index 0, the same state change(0) would leave, so the preview and the overlay
        // saved with a photo match before any choice is made.
        overlay = BitmapFactory.decodeResource(getResources(), shape1[0]);
        Bitmap bit = BitmapFactory.decodeResource(getResources(), shape[0]);
        image1.setImageBitmap(bit);

        // Returning false leaves the touch unconsumed, so views further down the chain still get
        // it after the chooser is closed.
        parentlayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                chooserClosed=true;
                visibility();
                return false;
            }
        });

        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                chooserClosed=true;
                finish();
            }
        });

        // Toggles the shape chooser. On opening, visibility() runs first and shows the seek bar
        // and paints the top bar blue; the following calls then recolor it and hide the seek bar,
        // so this order matters.
        shape_option.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (chooserClosed){
                    chooserClosed=false;
                    visibility();
                    topbottomcolor();

                    seekbar.setVisibility(View.GONE);
                    shapechooserlayout.setVisibility(View.VISIBLE);
                }

                else {
                    chooserClosed=true;
                    visibility();
                }
            }
        });

        // Switches between the front and back cameras. The open camera has to be stopped and
        // released before Camera.open, because a camera held by this process cannot be opened
        // again.
        cam_option.setOnClickListener(new OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                chooserClosed=true;
                visibility();

                if (back_cam) {

                    camera.stopPreview();
                    camera.release();
                    camera = Camera.open(CameraInfo.CAMERA_FACING_FRONT);

                    zoomControls.setVisibility(View.GONE);

                    try {
                        camera.setPreviewDisplay(surfaceHolder);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // back_cam is updated before setCameraDisplayOrientation, since that method
                    // picks its formula from this flag.
                    back_cam = false;

                    setCameraDisplayOrientation(camera);
                    camera.startPreview();

                }

                else {

                    camera.stopPreview();
                    camera.release();
                    camera = Camera.open(CameraInfo.CAMERA_FACING_BACK);

                    zoomControls.setVisibility(View.VISIBLE);

                    try {
                        camera.setPreviewDisplay(surfaceHolder);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    back_cam = true;

                    setCameraDisplayOrientation(camera);
                    camera.startPreview();
                }
            }
        });

        

        // Each change applies at once, with no handling on touch start or stop. A value of 0 hides
        // the shape, and 240 is the most opaque it gets.
        seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressVal,
                                          boolean fromUser) {

                image1.setAlpha(progressVal);

                progress = progressVal;
            }
        });


        // Each timer button closes the timer panel and stores its seconds in time_interval. The
        // shape chooser is not hidden here, only its flag is reset.
        sec9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooserClosed=true;
                timerlayout.setVisibility(View.GONE);
                time_interval =9;
            }
        });

        sec7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooserClosed=true;
                timerlayout.setVisibility(View.GONE);
                time_interval =7;
            }
        });

        sec5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooserClosed=true;
                timerlayout.setVisibility(View.GONE);
                time_interval =5;
            }
        });
        sec3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooserClosed=true;
                timerlayout.setVisibility(View.GONE);
                time_interval =3;
            }
        });

        // Starts a capture. The button is disabled so a second takePicture cannot start while one
        // is in progress; a successful save or onResume enables it again.
        take_pic_option.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooserClosed=true;
                visibility();
                take_pic_option.setClickable(false);
                // The arguments are the shutter callback, no raw-data callback, and TakePic for
                // the JPEG bytes. The shutter callback plays the click sound and shows the
                // progress bar while the JPEG is processed.
                camera.takePicture(new ShutterCallback() {

                    @Override
                    public void onShutter() {

                        AudioManager audio_manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        audio_manager.playSoundEffect(AudioManager.FLAG_PLAY_SOUND);
                        progressbar.setVisibility(View.VISIBLE);
                    }
                }, null, new TakePic(getApplicationContext()));


                // Restarts the preview shortly after the shot
                restartPreview = new Runnable() {
                    @Override
                    public void run() {
                        // The preview stops after takePicture, so this runnable stops and restarts
                        // it to bring the live view back if the save path has not cancelled it.
                        ispreview= false;

                        camera.stopPreview();

                        if (!ispreview) {
                            camera.startPreview();
                            ispreview = true;
                        }
                    }
                };

                // Fires one second after the shot and restarts the preview. A successful save
                // cancels it in onPictureTaken, so this runnable does not run after
                // that.
                handler.postDelayed(restartPreview, 1000);
            }
        });

    }

    /**
     * Returns early when surfaceCreated could not open a camera. The parameters object p is final
     * because the zoom listeners capture it and write to it later.
     */
    @SuppressLint("NewApi")
    @Override
    public void surfaceChanged(SurfaceHolder sHolder, int format, int width, int height) {
        if (camera == null) {
            return;
        }
        final Camera.Parameters p = camera.getParameters();
        // The width and height passed in do not affect the choice; see getBestPreviewSize.
        final Size size = getBestPreviewSize(width, height,
                p);
        if (size != null) {

            height1 = size.height;
            width1 = size.width;

            p.setPreviewSize(width1, height1);

        }


        // Zoom steps stay in 0..maxZoomLevel. For example, with a max of 30, zoom-in clicks stop
        // after level 30 and zoom-out clicks stop at 0.
        if (p.isZoomSupported() && p.isSmoothZoomSupported()) {

            maxZoomLevel = p.getMaxZoom();

            zoomControls.setIsZoomInEnabled(true);
            zoomControls.setIsZoomOutEnabled(true);

            zoomControls.setOnZoomInClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (currentZoomLevel < maxZoomLevel) {

                        currentZoomLevel++;

                        // Smooth zoom moves the camera gradually to the target level without
                        // changing the stored parameters.
                        camera.startSmoothZoom(currentZoomLevel);
                    }
                }
            });

            zoomControls.setOnZoomOutClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (currentZoomLevel > 0) {

                        currentZoomLevel--;

                        camera.startSmoothZoom(currentZoomLevel);
                    }
                }
            });

        } else if (p.isZoomSupported() && !p.isSmoothZoomSupported()) {

            maxZoomLevel = p.getMaxZoom();

            zoomControls.setIsZoomInEnabled(true);
            zoomControls.setIsZoomOutEnabled(true);

            zoomControls.setOnZoomInClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (currentZoomLevel < maxZoomLevel) {

                        currentZoomLevel++;

                        // Without smooth zoom, the level is written into the captured parameters
                        // and pushed to the camera on each click.
                        p.setZoom(currentZoomLevel);

                        camera.setParameters(p);
                    }
                }
            });

            zoomControls.setOnZoomOutClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (currentZoomLevel > 0) {

                        currentZoomLevel--;

                        p.setZoom(currentZoomLevel);

                        camera.setParameters(p);
                    }
                }
            });

        } else {
            zoomControls.setVisibility(View.GONE);
        }
        // Applies the preview size, and any zoom setup, before the preview starts again on the
        // resized surface.
        camera.setParameters(p);
        try {
            camera.setPreviewDisplay(surfaceHolder);
            setCameraDisplayOrientation(camera);
            camera.setPreviewDisplay(sHolder);

            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {

        try {
            // Camera.open() with no argument opens the first back-facing camera, or returns null
            // if there is none. In that case the next call throws and lands in the catch.
            camera = Camera.open();

            camera.setPreviewDisplay(surfaceHolder);
            setCameraDisplayOrientation(camera);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // Without a camera (busy or not allowed) there is nothing to show or shoot.
            Toast.makeText(this, "Can't open the camera.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {

        // Frees the camera when the surface goes away so other apps or the next surfaceCreated can
        // open it. A preview restart still pending would touch the released camera.
        handler.removeCallbacks(restartPreview);
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * Computes the preview rotation from the back camera's sensor orientation and the display
     * rotation. For example, a sensor at 90 with the display at ROTATION_0 gives (90 - 0 + 360) %
     * 360 = 90; with the display at ROTATION_90 it gives (90 - 90 + 360) % 360 = 0. The +360 keeps
     * the value non-negative before the modulo.
     */
    public void setCameraDisplayOrientation(Camera camera) {
        CameraInfo info = new CameraInfo();
        Camera.getCameraInfo(getBackFacingCameraId(), info);
        int rotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = 0;
        // The front camera always uses a fixed 90 degree orientation
        int result = 90;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (back_cam) {
            result = (info.orientation - degrees + 360) % 360;

        }

        camera.setDisplayOrientation(result);

    }

    /**
     * Returns the index of the first back-facing camera, or -1 if none is found.
     */
    private int getBackFacingCameraId() {
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            CameraInfo info = new CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;

                break;
            }
        }

        return cameraId;
    }

    /**
     * Restores the state a fresh preview expects: back camera, shot button enabled, progress
     * hidden. This pairs with surfaceCreated, which opens the default camera when the activity
     * returns from the share screen.
     */
    @Override
    protected void onResume() {
        image1.setVisibility(View.VISIBLE);
        seekbar.setVisibility(View.VISIBLE);

        back_cam = true;
        take_pic_option.setClickable(true);
        progressbar.setVisibility(View.GONE);

        super.onResume();
    }

    /**
     * Receives the JPEG from takePicture. Because the camera was opened on the main thread, this
     * callback runs there too, so it can touch views directly.
     */
    public class TakePic implements Camera.PictureCallback {

        private final Context context;

        public TakePic(Context context) {
            this.context = context;
        }

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            File myBaseDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File dir = new File(myBaseDir, "/"
                    + "Shape_Camera");
            // If the folder cannot be created, no file is saved and the shot button stays
            // disabled. The pending restartPreview still brings the live view back.
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    Log.d("", "Can't create directory to save image.");
                    Toast.makeText(this.context, "Can't create directory to save image.", Toast.LENGTH_LONG).show();

                    dir.mkdir();

                    return;
                }
            }

            // The millisecond timestamp keeps file names distinct from one shot to the next.
            String fileName = "Image" + System.currentTimeMillis() + ".jpg";

            filename = dir.getPath() + File.separator + fileName;

            File outputFile = new File(filename);
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                // The full-resolution JPEG is decoded without the options built above.
                Bitmap photo = BitmapFactory.decodeByteArray(data, 0,
                        data.length);

                Bitmap resultBit = null;

                // If the JPEG has no orientation tag, getAttribute returns null and the calls
                // below throw. That ends in the catch with no file written.
                ExifInterface exif = new ExifInterface(new ByteArrayInputStream(data));
                Log.d("EXIF value",
                        exif.getAttribute(ExifInterface.TAG_ORIENTATION));

                // EXIF 6, 8 and 3 mean the image must turn 90, 270 and 180 degrees to stand
                // upright. Any value not listed keeps the photo as decoded, with no mirroring.
                if (exif.getAttribute(ExifInterface.TAG_ORIENTATION)
                        .equalsIgnoreCase("6")) {

                    resultBit = rotate(photo, 90);

                } else if (exif.getAttribute(ExifInterface.TAG_ORIENTATION)
                        .equalsIgnoreCase("8")) {

                    resultBit = rotate(photo, 270);

                } else if (exif.getAttribute(ExifInterface.TAG_ORIENTATION)
                        .equalsIgnoreCase("3")) {

                    resultBit = rotate(photo, 180);

                } else if (exif.getAttribute(ExifInterface.TAG_ORIENTATION)
                        .equalsIgnoreCase("0")) {
                    // For value 0, the rotation is chosen by camera and device model instead of by
                    // the tag.
                    if (back_cam) {
                        if (Build.MODEL.contains("Nexus")){

                            resultBit = rotate(photo, -90);
                        }

                        else {

                            resultBit = rotate(photo, 90);
                        }
                    } else {
                        resultBit = rotate(photo, 270);
                    }
                } else {
                    resultBit = photo;
                }

                // The overlay is scaled to image1's on-screen size, so the saved photo has the
                // pixel size of the on-screen shape frame.
                overlay = Bitmap.createScaledBitmap(overlay, image1.getWidth(),
                        image1.getHeight(), true);

                float scale = (float) resultBit.getWidth() / resultBit
                        .getHeight();

                // Scale the photo to the overlay height and center it horizontally
                int wi = (int) (scale * overlay.getHeight());
                // Worked example with a 1080x1440 overlay. A 3000x4000 photo gives scale 0.75, wi
                // = 1080 and startpoint 0, so nothing is cropped. A 4000x3000 photo gives scale
                // about 1.333, wi = 1920, diff = 840 and startpoint = 420, so 420 pixels are cut
                // from each side.
                int he = overlay.getHeight();
                int diff = wi - overlay.getWidth();
                int startpoint = diff / 2;
                resultBit = Bitmap.createScaledBitmap(resultBit, wi, he, true);

                Bitmap newResultBit = mearge(resultBit, overlay, startpoint);

                // The file is opened only now, so a shot that fails above leaves no empty file.
                FileOutputStream out = new FileOutputStream(outputFile);
                // Encoded as JPEG at quality 85, so the overlay's transparency is flattened onto
                // the photo.
                newResultBit.compress(Bitmap.CompressFormat.JPEG, 85, out);

                out.close();

                take_pic_option.setClickable(true);
                progressbar.setVisibility(View.GONE);

                filename1 = filename;

                // The share screen shows the shot; on return surfaceCreated starts the preview again.
                camera.stopPreview();
                // Cancelling here keeps the delayed restart from starting a preview that was just
                // stopped for the share screen.
                handler.removeCallbacks(restartPreview);
                startActivity(new Intent(CameraActivity.this, ShareActivity.class).putExtra("filenew", filename));

            } catch (Exception e) {
                // Any failure in decoding, EXIF, scaling or writing ends here. The shot button
                // stays disabled until onResume.
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),
                        "Exception Happen" + e.toString(), Toast.LENGTH_SHORT)
                        .show();
            }

        }
    }

    /**
     * Rotates about the origin, then flips horizontally when the front camera is active.
     * createBitmap with filtering sizes the output to the rotated bounds, so a 90 degree turn
     * makes a 4000x3000 photo 3000x4000.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix mtx = new Matrix();

        mtx.postRotate(degrees);

        // Mirror front camera shots
        if (!back_cam) {
            mtx.postScale(-1.0f, 1.0f);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }
    /**
     * Picks the supported preview size with the largest pixel area, ignoring the surface's own
     * size. For example, from 640x480, 1920x1080 and 1280x720 it returns 1920x1080 (2,073,600
     * pixels). If two sizes tie, the earlier one is kept.
     */
    private Size getBestPreviewSize(int width, int height,
                                    Camera.Parameters parameters) {
        List<Size> pList = parameters.getSupportedPreviewSizes();
        Size result = pList.get(0);

        for (int i = 1; i < pList.size(); i++) {
            if (pList.get(i).width * pList.get(i).height > result.width
                    * result.height) {
                result = pList.get(i);
            }
        }
        return result;
    }

    public Bitmap resize(Bitmap img) {
        // Forces a 1080x1080 square without filtering, so the aspect ratio is not kept.
        return Bitmap.createScaledBitmap(img, 1080, 1080, false);
    }

    /**
     * The result has the size and config of bmp2. bmp1 is drawn shifted left by startpoint, so
     * anything outside the result is clipped; bmp2 is then drawn over it, and the photo shows
     * through its transparent areas.
     */
    Bitmap mearge(Bitmap bmp1, Bitmap bmp2, int startpoint) {

        Bitmap bmOverlay = Bitmap.createBitmap(bmp2.getWidth(),
                bmp2.getHeight(), bmp2.getConfig());

        Canvas canvas = new Canvas(bmOverlay);

        canvas.drawBitmap(bmp1, -startpoint, 0, null);
        canvas.drawBitmap(bmp2, 0, 0, null);
        return bmOverlay;
    }

    @Override
    public void onClick(View v) {
        // Maps the five category layouts to indexes 0..4 for change(). Other views fall through
        // with no effect.
        switch (v.getId()) {
            case R.id.basiclayout:
                change(0);
                break;
            case R.id.lovelayout:
                change(1);
                break;
            case R.id.flowerlayout:
                change(2);
                break;
            case R.id.coollayout:
                change(3);
                break;
            case R.id.animallayout:
                change(4);
                break;
            default:
                break;
        }
    }

    public void topbottomcolor(){

        // Marks the open-chooser state. visibility() paints the top bar blue again when the
        // chooser closes.
        toplayout.setBackgroundColor(getResources().getColor(R.color.indianred));
        bottomrelative.setBackgroundColor(getResources().getColor(R.color.transparent));
    }
    /**
     * Slides the view up into place, starting 1.5 parent heights below its layout position, over
     * 400 ms. The fill keeps the end state until onAnimationEnd clears the animation.
     */
    public void SlideToAbove(final RelativeLayout rel) {
        Animation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.5f,
                Animation.RELATIVE_TO_PARENT, 0.0f);

        slide.setDuration(400);

        slide.setFillAfter(true);

        slide.setFillEnabled(true);
        rel.startAnimation(slide);

        slide.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }


            @Override
            public void onAnimationEnd(Animation arg0) {

                rel.clearAnimation();
            }
        });
    }


    /**
     * Slides the view from its layout position to 1.5 parent heights below it. Clearing the
     * animation at the end drops the fill, so the view is drawn at its layout position again
     * unless its visibility changes.
     */
    public void SlideToDown(final RelativeLayout rel) {
        Animation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.5f);

        slide.setDuration(400);

        slide.setFillAfter(true);

        slide.setFillEnabled(true);
        rel.startAnimation(slide);

        slide.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                rel.clearAnimation();
            }
        });

    }

    /**
     * Same upward slide as SlideToAbove, for a LinearLayout.
     */
    public void SlideToAbove1(final LinearLayout rel) {

        Animation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.5f,
                Animation.RELATIVE_TO_PARENT, 0.0f);

        slide.setDuration(400);

        slide.setFillAfter(true);

        slide.setFillEnabled(true);
        rel.startAnimation(slide);

        slide.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                rel.clearAnimation();
            }
        });
    }

    /**
     * Same downward slide as SlideToDown, for a LinearLayout.
     */
    public void SlideToDown1(final LinearLayout rel) {
        Animation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.5f);

        slide.setDuration(400);

        slide.setFillAfter(true);

        slide.setFillEnabled(true);
        rel.startAnimation(slide);

        slide.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                rel.clearAnimation();
            }
        });

    }

    /**
     * Same upward slide as SlideToAbove, for a ScrollView.
     */
    public void SlideToAbovescroll(final ScrollView rel) {

        Animation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.5f,
                Animation.RELATIVE_TO_PARENT, 0.0f);

        slide.setDuration(400);

        slide.setFillAfter(true);

        slide.setFillEnabled(true);
        rel.startAnimation(slide);

        slide.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                rel.clearAnimation();
            }
        });
    }

    /**
     * Same downward slide as SlideToDown, for a ScrollView.
     */
    public void SlideToDownscroll(final ScrollView rel) {
        Animation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.5f);

        slide.setDuration(400);

        slide.setFillAfter(true);

        slide.setFillEnabled(true);
        rel.startAnimation(slide);

        slide.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                rel.clearAnimation();
            }
        });

    }

    /**
     * Puts the UI in the chooser-closed state. It does not change chooserClosed itself, so callers
     * set the flag before calling it.
     */
    public void visibility() {
        toplayout.setBackgroundColor(getResources().getColor(R.color.blue));
        bottomrelative.setBackgroundColor(getResources().getColor(R.color.transparent));

        shapechooserlayout.setVisibility(View.GONE);
        seekbar.setVisibility(View.VISIBLE);

    }

    /**
     * The index must be in 0..4, the length of both arrays; any other value throws. The preview
     * image and the overlay saved with later shots always change together.
     */
    public void change(int index) {
        Bitmap bit = BitmapFactory.decodeResource(getResources(), shape[index]);
        image1.setImageBitmap(bit);
        overlay = BitmapFactory.decodeResource(getResources(),
                shape1[index]);

    }

    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            text.setText("");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, using integer division; for example, 4500 ms displays "4".
            text.setText( "" + (millisUntilFinished / 1000));
        }
    }

    @Override
    public void onBackPressed() {
        // The first Back press closes an open shape chooser, and only a press with the chooser
        // hidden leaves the activity.
        if (shapechooserlayout.getVisibility()== View.VISIBLE) {
            chooserClosed=true;
            visibility();
        }
        else{
            super.onBackPressed();
        }
    }
}
