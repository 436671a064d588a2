package com.Evtezo.LiveBlurCamera.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** What the screen tests share: pictures to pick, waiting for the app, and cleaning up after it. */
public abstract class Screens {
    /**
     * Polls up to 500 times, sleeping 10 ms and idling the main looper each time, which is about 5
     * s. A timeout then fails on the final assert.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Vertical red and yellow stripes on blue: blur and filters change it visibly. */
    static File picture(String name) throws Exception {
        // 400x300 pixels. Stripes are 20 px wide and start every 40 px: yellow at x 0, 80, 160 and
        // so on, red at 40, 120 and so on, with blue between. For example, x=30 is blue and x=45
        // is red.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        Paint paint = new Paint();
        for (int x = 0; x < 400; x += 40) {
            paint.setColor(x % 80 == 0 ? Color.YELLOW : Color.RED);
            canvas.drawRect(x, 0, x + 20, 300, paint);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the colours read back exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static Bitmap decode(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Waits for the activity to start the screen named by action, past any other intent. */
    static Intent started(Activity activity, String action) throws InterruptedException {
        // A one-element array lets the lambda hand back what it found.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Drains every started intent on each poll and keeps the last one whose action
            // matches.
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (action.equals(next.getAction())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * ButterKnife's debounced clicks are enabled again through the main looper: let it run. The
     * support FileProvider keeps its roots in a static cache, which would hold this test's folders.
     */
    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }
}
