/*
 * Attaches HomeFrag to its layout. The constructor stores btnCamera, adlayout and imageslide in
 * the fragment's fields, and sends clicks on btnCamera, btnCollage, btnEdit and txtPrivacyPolicy
 * to HomeFrag.onClick through debounced listeners. unbind reverses this once, clearing the fields
 * and the listeners.
 */
package com.Evtezo.LiveBlurCamera.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.LiveBlurCamera.R;

public class HomeFrag_ViewBinding implements Unbinder {
  private HomeFrag target;

  private View btnCameraView;
  private View btnCollageView;
  private View btnEditView;
  private View txtPrivacyPolicyView;

  @UiThread
  public HomeFrag_ViewBinding(final HomeFrag target, View source) {
    this.target = target;

    View view;
    // btnCamera serves as both a field and a click target; it is stored as a plain View, with no
    // cast.
    view = Utils.findRequiredView(source, R.id.btnCamera, "field 'btnCamera' and method 'onClick'");
    target.btnCamera = view;
    btnCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two are field-only bindings; the lookup throws IllegalStateException if the id is
    // missing or the view has another type.
    target.adlayout = Utils.findRequiredViewAsType(source, R.id.adlayout, "field 'adlayout'", RelativeLayout.class);
    target.imageslide = Utils.findRequiredViewAsType(source, R.id.imageslide, "field 'imageslide'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnCollage, "method 'onClick'");
    btnCollageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEdit, "method 'onClick'");
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtPrivacyPolicy, "method 'onClick'");
    txtPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFrag target = this.target;
    // A second unbind finds target already null and throws, so each binding is released at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCamera = null;
    target.adlayout = null;
    target.imageslide = null;

    // Listeners are removed before the references are dropped, so the detached views no longer
    // call into the fragment.
    btnCameraView.setOnClickListener(null);
    btnCameraView = null;
    btnCollageView.setOnClickListener(null);
    btnCollageView = null;
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    txtPrivacyPolicyView.setOnClickListener(null);
    txtPrivacyPolicyView = null;
  }
}
