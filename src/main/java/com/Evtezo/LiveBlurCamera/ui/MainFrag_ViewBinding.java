/*
 * Binds MainFrag's view fields to the views found by id in its inflated layout, and clears them
 * again on unbind. The constructor looks up each required id and checks its type, so a missing
 * view or a wrong type throws while binding. unbind may run only once: it nulls the stored target
 * and every bound field, and a second call throws.
 */
package com.Evtezo.LiveBlurCamera.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.LiveBlurCamera.R;
import com.Evtezo.LiveBlurCamera.component.BlurImageView;

public class MainFrag_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards, and it marks that the bindings are cleared.
   */
  private MainFrag target;

  @UiThread
  public MainFrag_ViewBinding(MainFrag target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.sbBlurStrength = Utils.findRequiredViewAsType(source, R.id.sbBlurStrength, "field 'sbBlurStrength'", SeekBar.class);
    target.sbBlurRadius = Utils.findRequiredViewAsType(source, R.id.sbBlurRadius, "field 'sbBlurRadius'", SeekBar.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.ovalBlur, "field 'imageView'", BlurImageView.class);
    target.rgBlurType = Utils.findRequiredViewAsType(source, R.id.rgBlurType, "field 'rgBlurType'", RadioGroup.class);
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
    // contBlur is typed as a plain View, so it needs no cast.
    target.contBlur = Utils.findRequiredView(source, R.id.contBlur, "field 'contBlur'");
    target.rvFilters = Utils.findRequiredViewAsType(source, R.id.rvFilters, "field 'rvFilters'", RecyclerView.class);
    target.rvFrames = Utils.findRequiredViewAsType(source, R.id.rvFrames, "field 'rvFrames'", RecyclerView.class);
    target.ivFrame = Utils.findRequiredViewAsType(source, R.id.ivFrame, "field 'ivFrame'", ImageView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFrag target = this.target;
    // Guards against a double unbind; the target is cleared before the fields, so a second call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound view so the fragment holds no reference to the destroyed view tree.
    target.progressBar = null;
    target.sbBlurStrength = null;
    target.sbBlurRadius = null;
    target.imageView = null;
    target.rgBlurType = null;
    target.bottomNavigationView = null;
    target.contBlur = null;
    target.rvFilters = null;
    target.rvFrames = null;
    target.ivFrame = null;
    target.frameLayout = null;
  }
}
