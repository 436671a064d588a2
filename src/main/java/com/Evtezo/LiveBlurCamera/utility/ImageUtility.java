package com.Evtezo.LiveBlurCamera.utility;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reading, writing and copying the app's pictures. Methods that save return the path, or null
 * when the picture could not be written.
 */
public class ImageUtility {
    /**
     * A folder directly under the external storage root; saveBitmap creates it on the first save.
     */
    private static final String SAVE_FOLDER = "BlurCamera";

    private static ImageUtility instance;

    private ImageUtility() {
    }

    public static synchronized ImageUtility getInstance() {
        if (instance == null) {
            instance = new ImageUtility();
        }
        return instance;
    }

    // MainActivity writes the filter previews here and FilterAdapter reads them back by index.
    public String getDataPathForAppMemory(Context context) {
        File folder = new File(context.getFilesDir(), "filters");
        // mkdirs returns false when the folder already exists, so its result is ignored; a real
        // failure shows up as a failed write later.
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    // MainActivity renders the previews as PNGs, one file a filter.
    public boolean saveBitmapToPath(Bitmap bitmap, String path) {
        return writeBitmap(bitmap, new File(path), Bitmap.CompressFormat.PNG);
    }

    // The picked uri is only readable for a while, so the picture is copied into app storage.
    public String selectedImage(Context context, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        // A type with no known extension falls back to .jpg.
        return selectedImage(context, uri, extension == null ? ".jpg" : "." + extension);
    }

    public String selectedImage(Context context, Uri uri, String extension) {
        File folder = new File(context.getFilesDir(), "picked");
        folder.mkdirs();
        // The millisecond timestamp gives each pick its own file, so earlier copies are not
        // overwritten.
        File file = new File(folder, "Image" + System.currentTimeMillis() + extension);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // No file has been created yet at this point, so nothing needs deleting.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 only at the end of the stream; only the bytes actually read are
            // written.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            // The partly copied file is removed so no half picture stays behind under a
            // returned-null path.
            file.delete();
            return null;
        } finally {
            // Closing in finally also covers the early null return.
            close(in);
            close(out);
        }
    }

    /**
     * Cameras often store the picture sideways and only note the turn in EXIF, which
     * BitmapFactory ignores; turning the pixels here shows it upright everywhere.
     */
    public Bitmap checkExifAndManageRotation(String path) {
        Bitmap bitmap = decode(path);
        if (bitmap == null) {
            return null;
        }
        int degrees;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Any other value, flips included, leaves the picture as decoded.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    degrees = 0;
            }
        } catch (IOException e) {
            // An unreadable EXIF block keeps the picture as decoded rather than failing the whole
            // load.
            degrees = 0;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A 90 or 270 turn swaps the sides, e.g. 400x300 becomes 300x400; filter=true smooths the
        // resampling.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may hand back the source itself; recycling it then would destroy the
        // returned picture.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    // Null for a view not laid out yet, which has no size to draw into.
    public Bitmap loadBitmapFromView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // One fixed file: the focus-blur result handed to pro edit, replaced on every Done.
    public File getInternalTempFile(Context context) {
        return new File(context.getCacheDir(), "temp.jpg");
    }

    public String saveBitmapToInternalTempPath(Context context, Bitmap bitmap) {
        File file = getInternalTempFile(context);
        return writeBitmap(bitmap, file, Bitmap.CompressFormat.JPEG) ? file.getAbsolutePath() : null;
    }

    // Saved pictures go where TouchBlurFrag saves and DoneFrag.openFolder looks.
    public String saveBitmap(Bitmap bitmap, String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), SAVE_FOLDER);
        // mkdirs is tried only when the folder is missing, so an existing folder is not taken for
        // a failure.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        // A given name that already exists is overwritten.
        if (name == null) {
            name = "Image" + System.currentTimeMillis() + ".jpg";
        }
        File file = new File(folder, name);
        return writeBitmap(bitmap, file, Bitmap.CompressFormat.JPEG) ? file.getAbsolutePath() : null;
    }

    // The application context outlives the screen that asked, as the scan finishes later.
    public void updateGallery(Context context, String path) {
        // The type is fixed to JPEG, matching what saveBitmap writes.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path},
                new String[]{"image/jpeg"}, null);
    }

    public boolean deleteFile(String path) {
        // False for null, a missing file or a failed delete.
        return path != null && new File(path).delete();
    }

    // Full quality: the temp picture is edited again and saved once more.
    private boolean writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        // compress throws on a recycled bitmap, so it is refused here and reported as not written.
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        OutputStream out = null;
        boolean written = false;
        try {
            // FileOutputStream truncates an existing file, so each write replaces the whole
            // picture.
            out = new FileOutputStream(file);
            // The quality is ignored for PNG, which is lossless.
            written = bitmap.compress(format, 100, out);
            // a failed close may mean the last bytes never reached the disk
            out.close();
            // Nulled so the finally block does not close it a second time.
            out = null;
        } catch (IOException e) {
            written = false;
        } finally {
            close(out);
            if (!written) {
                // no half-written picture is left for a later reader
                file.delete();
            }
        }
        return written;
    }

    // Null for a missing or unreadable file, as decodeFile would give.
    private Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // decodeStream returns null for bytes that are not an image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    private void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do with a stream that will not close
            }
        }
    }
}
