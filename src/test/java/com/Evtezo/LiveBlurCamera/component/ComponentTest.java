package com.Evtezo.LiveBlurCamera.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.Evtezo.LiveBlurCamera.R;
import com.Evtezo.LiveBlurCamera.adapter.FramesAdapter;
import com.Evtezo.LiveBlurCamera.ui.TouchBlurFrag;
import com.Evtezo.LiveBlurCamera.utility.ICallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes drawing produce real pixels, which the checks read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComponentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Measures and lays out exactly w by h as a parent would; a view never attached has no size
     * otherwise.
     */
    private static Bitmap render(View view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    /**
     * Only red is checked: a colour counts as grey when red is 41 to 214, e.g. 128.
     */
    private static boolean grey(int c) {
        return Color.red(c) > 40 && Color.red(c) < 215;
    }

    @Test
    public void blurSoftensAnEdgeFurtherForBiggerRadiiAndKeepsTheInput() {
        // left half black, right half white
        Bitmap edge = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        edge.eraseColor(Color.WHITE);
        for (int x = 0; x < 50; x++) for (int y = 0; y < 10; y++) edge.setPixel(x, y, Color.BLACK);
        int[] before = new int[1000];
        edge.getPixels(before, 0, 100, 0, 0, 100, 10);

        Bitmap weak = BlurBuilder.blur(context, edge, 5);
        Bitmap strong = BlurBuilder.blur(context, edge, 25);

        int[] after = new int[1000];
        edge.getPixels(after, 0, 100, 0, 0, 100, 10);
        // blur returns a new picture and leaves the input pixels unchanged.
        assertArrayEquals(before, after);
        // The pixels on either side of the seam at x=50 both turn grey.
        assertTrue(grey(weak.getPixel(49, 5)) && grey(weak.getPixel(50, 5)));
        // Far from the seam the colours stay pure even at radius 5.
        assertEquals(Color.BLACK, weak.getPixel(2, 5));
        assertEquals(Color.WHITE, weak.getPixel(97, 5));
        // 12 px from the edge only the stronger blur reaches
        assertTrue(Color.red(weak.getPixel(38, 5)) < 5);
        assertTrue(Color.red(strong.getPixel(38, 5)) > 20);
        // Blurring must not make opaque pixels see-through.
        assertEquals(255, Color.alpha(strong.getPixel(38, 5)));
    }

    @Test
    public void blurImageViewKeepsItsRegionSharpAndBlursTheRest() {
        // 2 px checks blur to grey, so "sharp" means exactly the original colour
        Bitmap checks = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 200; y++)
                checks.setPixel(x, y, ((x / 2 + y / 2) % 2 == 0) ? Color.BLACK : Color.WHITE);
        BlurImageView view = new BlurImageView(context, null);
        view.setImageBitmap(checks);
        // The far points lie 90 px from the centre, so only a band along the row (linear) or the
        // column (vertical) keeps them sharp.
        view.setRadius(30);
        view.setBlurStrength(10);
        // points: centre, far left on the middle row, top of the middle column, corner
        int[][] points = {{100, 100}, {10, 100}, {100, 10}, {10, 10}};
        // per type (linear, radial, vertical): which points stay sharp
        boolean[][] sharp = {{true, true, false, false}, {true, false, false, false}, {true, false, true, false}};
        for (int type = 0; type < 3; type++) {
            view.setBlurType(type);
            Bitmap out = render(view, 200, 200);
            for (int i = 0; i < points.length; i++) {
                int x = points[i][0], y = points[i][1];
                String where = "type " + type + " at " + x + "," + y;
                if (sharp[type][i]) {
                    // Sharp means the exact source colour, with no tolerance.
                    assertEquals(where, checks.getPixel(x, y), out.getPixel(x, y));
                } else {
                    assertTrue(where, grey(out.getPixel(x, y)));
                }
            }
        }
    }

    @Test
    public void secondStrokeErasesTheLayerSoTheBackgroundShows() {
        // Second draws the static TouchBlurFrag.photo1, so it is set before the view is made.
        TouchBlurFrag.photo1 = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        TouchBlurFrag.photo1.eraseColor(Color.RED);
        Second second = new Second(context, null);
        second.setBackgroundColor(Color.BLUE);
        // The first render gives the view its 100x100 size before the touches arrive.
        render(second, 100, 100);
        // One horizontal stroke along y=50, from x=10 to x=90.
        second.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 50, 0));
        second.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 50, 0));
        second.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 90, 50, 0));
        second.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 90, 50, 0));
        Bitmap out = render(second, 100, 100);
        // Where the stroke erased the photo, the blue background shows.
        assertEquals(Color.BLUE, out.getPixel(50, 50));
        // (30,56) is 6 px below the line, inside the stroke's half-width of 10.
        assertEquals(Color.BLUE, out.getPixel(30, 56));
        // width 20: 15 px off the line and above it the photo (scaled to the view) stays
        assertEquals(Color.RED, out.getPixel(50, 65));
        assertEquals(Color.RED, out.getPixel(50, 10));
        // a later width change must not widen the finished stroke
        second.mPaint.setStrokeWidth(60);
        assertEquals(Color.RED, render(second, 100, 100).getPixel(50, 65));
    }

    @Test
    public void framesAdapterTapReportsTheFrameAndNavStateOutlastsTheListener() {
        final Object[] got = new Object[1];
        RecyclerView.Adapter adapter = new FramesAdapter(context, new ICallBack() {
            @Override
            public void onComplete(Object object) {
                got[0] = object;
            }
        });
        // A bare FrameLayout serves only as the parent for inflation.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        // Position 2 is the third row, hence frame3.
        adapter.onBindViewHolder(holder, 2);
        holder.itemView.performClick();
        assertEquals(R.drawable.frame3, got[0]);

        // as TouchBlurFrag's Reset: item 12's action shows item 11 as the current one
        final int[] fired = {0};
        // The design library's views need an AppCompat theme to inflate.
        final BottomNavigationView nav = new BottomNavigationView(new ContextThemeWrapper(context, R.style.Theme_AppCompat_Light));
        nav.getMenu().add(0, 11, 0, "a");
        nav.getMenu().add(0, 12, 0, "b");
        nav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(android.view.MenuItem item) {
                fired[0]++;
                BottomNavigationViewHelper.updateNavigationBarState(nav, 11);
                return true;
            }
        });
        Robolectric.setupActivity(Activity.class).setContentView(nav);
        nav.setSelectedItemId(12);
        // Runs anything the listener posted before the selection is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, nav.getSelectedItemId());
        // Moving the selection to 11 inside the listener must not fire it again, so it ran once.
        assertEquals(1, fired[0]);
    }
}
