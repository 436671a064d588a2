package com.Evtezo.LiveBlurCamera.utility;

/**
 * Hands a result back to the screen that asked for it, e.g. the frame a FramesAdapter row picked.
 */
public interface ICallBack {
    /**
     * The receiver casts the object; FramesAdapter passes a drawable resource id.
     */
    void onComplete(Object object);
}
