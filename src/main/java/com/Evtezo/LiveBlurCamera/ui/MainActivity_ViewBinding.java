/*
 * Finds MainActivity's toolbar and banner ad view in source and stores them in the activity's
 * fields. unbind nulls both fields and works once per binding; a second call throws
 * IllegalStateException.
 */
package com.Evtezo.LiveBlurCamera.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.LiveBlurCamera.R;
import com.google.android.gms.ads.AdView;

/**
 * Binds MainActivity's toolbar and banner; written by hand, as ButterKnife runs without its
 * processor.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind fails at the check above.
    this.target = null;

    target.toolbar = null;
    target.adView = null;
  }
}
