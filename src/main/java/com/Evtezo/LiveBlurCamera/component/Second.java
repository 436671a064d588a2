package com.Evtezo.LiveBlurCamera.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.Evtezo.LiveBlurCamera.ui.TouchBlurFrag;

/**
 * Touch-blur layer: a bitmap that starts as the photo and is erased along finger strokes, so the
 * view's background (the blurred photo, or the sharp one in Eraser mode) shows through.
 * TouchBlurFrag draws into pcanvas, changes mPaint's width and resets mPath directly.
 */
public class Second extends View {
    // Moves shorter than this wait for the next one, so the curve is not built of tiny segments.
    private static final float TOUCH_TOLERANCE = 4;

    /**
     * Public because TouchBlurFrag changes the stroke width and resets the path from outside.
     */
    public Paint mPaint;
    public Path mPath;
    /**
     * Null until the view has a size, and replaced on every size change.
     */
    public Canvas pcanvas;

    private Bitmap layer;
    private float lastX, lastY;

    public Second(Context context) {
        super(context);
        init();
    }

    public Second(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Second(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFocusable(true);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(20);
        // CLEAR makes the stroke punch transparent holes in the layer instead of painting on it
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mPath = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size keeps the previous layer.
        if (w <= 0 || h <= 0) {
            return;
        }
        // ARGB_8888 so the erased parts can hold alpha 0
        layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        pcanvas = new Canvas(layer);
        Bitmap photo = TouchBlurFrag.photo1;
        if (photo != null) {
            // Stretched to the view exactly, without keeping the aspect ratio. When there is no
            // photo, the layer stays transparent and the whole background shows.
            Bitmap scaled = Bitmap.createScaledBitmap(photo, w, h, false);
            pcanvas.drawBitmap(scaled, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layer == null) {
            return;
        }
        // The path goes into the layer, not onto canvas: CLEAR on the view's canvas would erase
        // the background as well.
        pcanvas.drawPath(mPath, mPaint);
        // The layer was made at the view's size, so it is drawn unscaled at the origin.
        canvas.drawBitmap(layer, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each stroke starts a new path, so strokes made with an older width are not
                // redrawn.
                mPath.reset();
                mPath.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true keeps receiving the gesture while the short move is skipped.
                if (Math.abs(x - lastX) < TOUCH_TOLERANCE && Math.abs(y - lastY) < TOUCH_TOLERANCE) {
                    return true;
                }
                // the previous point is the control point, the midpoint the end: a smooth curve
                mPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                // Erasing on every move, not only on lift, so the stroke appears as the finger
                // goes.
                erase();
                break;
            case MotionEvent.ACTION_UP:
                // Ends the stroke at the lift point, past the last midpoint.
                mPath.lineTo(x, y);
                erase();
                // the stroke is in the layer now; a new width must not redraw old strokes
                mPath.reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                // an interrupted stroke keeps what it already erased
                mPath.reset();
                break;
            default:
                // Other actions, such as a second finger, are not handled and cause no redraw.
                return false;
        }
        invalidate();
        return true;
    }

    private void erase() {
        // Before the first size change there is no layer; touches then only build the path.
        if (pcanvas != null) {
            pcanvas.drawPath(mPath, mPaint);
        }
    }
}
