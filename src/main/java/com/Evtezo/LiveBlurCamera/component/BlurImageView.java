package com.Evtezo.LiveBlurCamera.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Focus blur: the picture is drawn blurred over the whole view, then sharp inside a region
 * centred on the view (a horizontal band, a circle or a vertical band). Everything is drawn in
 * onDraw, so a capture of the view (view.draw into a bitmap) holds the effect.
 */
public class BlurImageView extends AppCompatImageView {
    public static final int TYPE_LINEAR = 0;
    public static final int TYPE_RADIAL = 1;
    public static final int TYPE_VERTICAL = 2;

    private int blurType = TYPE_LINEAR;
    private int blurStrength = 16;
    /**
     * The default sharp band is 400 px tall, 200 on each side of the centre.
     */
    private int radius = 200;

    // Blurring is the costly part, so the result is kept until the picture or the strength changes.
    // No initialisers here: setImageDrawable runs from the super constructor, before them.
    private Bitmap blurred;
    private Bitmap blurredSource;
    /**
     * The source is compared by identity and the strength by value. Changing the radius or the
     * type only redraws; it does not blur again.
     */
    private int blurredStrength;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private final Rect bounds = new Rect();

    public BlurImageView(Context context) {
        super(context);
    }

    public BlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 0 linear (horizontal band), 1 radial (circle), 2 vertical band. */
    public void setBlurType(int blurType) {
        // Any value other than 1 or 2 draws the horizontal band.
        this.blurType = blurType;
        invalidate();
    }

    /** Half-width of the sharp band, or radius of the sharp circle, in px. */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    /** Blur radius used outside the sharp region. */
    public void setBlurStrength(int blurStrength) {
        this.blurStrength = blurStrength;
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // setImageBitmap reuses one drawable with a new bitmap, so the cache is dropped here too
        blurred = null;
        blurredSource = null;
        super.setImageDrawable(drawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        Bitmap source = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        // With a non-bitmap drawable or a view of zero size, the plain ImageView drawing is used
        // and there is no effect.
        if (source == null || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        if (blurred == null || blurredSource != source || blurredStrength != blurStrength) {
            // The blur runs while drawing, and only when the cache no longer matches.
            blurred = BlurBuilder.blur(getContext(), source, blurStrength);
            blurredSource = source;
            blurredStrength = blurStrength;
        }

        // The parent is sized to the picture's aspect, so the picture fills the whole view.
        int width = getWidth();
        int height = getHeight();
        bounds.set(0, 0, width, height);
        // A null source rect stretches the whole bitmap to bounds; both layers use the same
        // bounds, so they line up.
        canvas.drawBitmap(blurred, null, bounds, paint);

        float cx = width / 2f;
        float cy = height / 2f;
        // The clip is undone before returning, so later drawing on this canvas is not confined to
        // the sharp region.
        canvas.save();
        if (blurType == TYPE_RADIAL) {
            circle.reset();
            // A radius reaching past the view's edges leaves the whole picture sharp.
            circle.addCircle(cx, cy, radius, Path.Direction.CW);
            canvas.clipPath(circle);
        } else if (blurType == TYPE_VERTICAL) {
            canvas.clipRect(cx - radius, 0, cx + radius, height);
        } else {
            canvas.clipRect(0, cy - radius, width, cy + radius);
        }
        canvas.drawBitmap(source, null, bounds, paint);
        canvas.restore();
    }
}
