/*
 * Attaches the views of an inflated layout to a ProEditFrag's fields, and later detaches them. The
 * constructor looks up each view in source by id, casts it to the field's type and assigns it. The
 * quoted field description is what the lookup reports if a view cannot be bound. unbind must come
 * after the constructor, and only once: it drops the target first and then nulls every field, so
 * the fragment keeps no views once its layout is gone.
 */
package com.Evtezo.LiveBlurCamera.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.LiveBlurCamera.R;

public class ProEditFrag_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, and that null is what tells unbind it has already run.
   */
  private ProEditFrag target;

  @UiThread
  public ProEditFrag_ViewBinding(ProEditFrag target, View source) {
    this.target = target;

    target.mainlayout = Utils.findRequiredViewAsType(source, R.id.mainlayout, "field 'mainlayout'", RelativeLayout.class);
    target.mainimageview = Utils.findRequiredViewAsType(source, R.id.mainimageview, "field 'mainimageview'", ImageView.class);
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
    target.scenelayout = Utils.findRequiredViewAsType(source, R.id.scenelayout, "field 'scenelayout'", LinearLayout.class);
    target.seeklay = Utils.findRequiredViewAsType(source, R.id.seeklay, "field 'seeklay'", LinearLayout.class);
    target.seekbarScene = Utils.findRequiredViewAsType(source, R.id.seekbarScene, "field 'seekbarScene'", SeekBar.class);
    target.seekbar1 = Utils.findRequiredViewAsType(source, R.id.seekbar1, "field 'seekbar1'", SeekBar.class);
    target.seekbar2 = Utils.findRequiredViewAsType(source, R.id.seekbar2, "field 'seekbar2'", SeekBar.class);
    target.seekbar3 = Utils.findRequiredViewAsType(source, R.id.seekbar3, "field 'seekbar3'", SeekBar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProEditFrag target = this.target;
    // Clearing target before the fields means a second unbind call always throws here and never
    // touches a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainlayout = null;
    target.mainimageview = null;
    target.bottomNavigationView = null;
    target.scenelayout = null;
    target.seeklay = null;
    target.seekbarScene = null;
    target.seekbar1 = null;
    target.seekbar2 = null;
    target.seekbar3 = null;
    target.progressBar = null;
  }
}
