/*
 * Stores the view found under R.id.bottom_navigation in TouchBlurFrag's bottomNavigationView
 * field, and nulls that field in unbind. A binding can be unbound once only.
 */
package com.Evtezo.LiveBlurCamera.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.LiveBlurCamera.R;

/**
 * Binds TouchBlurFrag's bottom navigation; written by hand, as ButterKnife runs without its
 * processor.
 */
public class TouchBlurFrag_ViewBinding implements Unbinder {
  private TouchBlurFrag target;

  @UiThread
  public TouchBlurFrag_ViewBinding(TouchBlurFrag target, View source) {
    this.target = target;

    // Throws when the layout lacks the id or the view found is not a BottomNavigationView.
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TouchBlurFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes a repeated unbind throw at the check above.
    this.target = null;

    target.bottomNavigationView = null;
  }
}
