package com.Evtezo.LiveBlurCamera.utility;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * A short grow-in that draws the eye to a view, e.g. the rating faces of the share screen.
 */
public class ImageAnimator {
    private static final long DURATION_MS = 300;

    private static ImageAnimator instance;

    private ImageAnimator() {
    }

    /**
     * Created on first use; synchronized so concurrent first calls still share one instance.
     */
    public static synchronized ImageAnimator getInstance() {
        if (instance == null) {
            instance = new ImageAnimator();
        }
        return instance;
    }

    // listener may be null when the caller needs no end callback.
    public void animate(View view, Animation.AnimationListener listener) {
        // Scaled about the view's centre, so it grows in place rather than from its corner.
        ScaleAnimation animation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(DURATION_MS);
        animation.setAnimationListener(listener);
        // A view still animating is restarted from 0.8 scale rather than stacked.
        view.startAnimation(animation);
    }
}
