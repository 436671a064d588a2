/*
 * Connects DoneFrag to its inflated layout. The constructor finds the image and path views, stores
 * them in the fragment's fields, and routes clicks on the path text and the six share buttons to
 * DoneFrag.onClick. Each clickable view is also kept here so unbind can detach its listener and
 * drop the references, and unbind may run only once per binding.
 */
package com.Evtezo.LiveBlurCamera.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.LiveBlurCamera.R;

public class DoneFrag_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call finds null and throws.
   */
  private DoneFrag target;

  private View txtPathView;
  private View shareView;
  private View shareInstaView;
  private View sharewhatsappView;
  private View shareFacebookView;
  private View sharePinterestView;
  private View shareTwitterView;

  @UiThread
  public DoneFrag_ViewBinding(final DoneFrag target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw IllegalStateException naming the field when the id is absent
    // from the source layout or the view has another type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    // txtPath is both a field and a click target, so the found view is cast for the field and also
    // kept in txtPathView.
    view = Utils.findRequiredView(source, R.id.txtPath, "field 'txtPath' and method 'onClick'");
    target.txtPath = Utils.castView(view, R.id.txtPath, "field 'txtPath'", TextView.class);
    txtPathView = view;
    // The debouncing listener ignores further clicks on any debounced view until its re-enable
    // task runs on the main thread, so a rapid repeat reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareInsta, "method 'onClick'");
    shareInstaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sharewhatsapp, "method 'onClick'");
    sharewhatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareFacebook, "method 'onClick'");
    shareFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sharePinterest, "method 'onClick'");
    sharePinterestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareTwitter, "method 'onClick'");
    shareTwitterView = view;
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
    DoneFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's fields so it no longer holds views of the destroyed layout.
    target.imageView = null;
    target.txtPath = null;

    // Listeners are removed before the references are dropped, so the detached views stop calling
    // into the fragment.
    txtPathView.setOnClickListener(null);
    txtPathView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    shareInstaView.setOnClickListener(null);
    shareInstaView = null;
    sharewhatsappView.setOnClickListener(null);
    sharewhatsappView = null;
    shareFacebookView.setOnClickListener(null);
    shareFacebookView = null;
    sharePinterestView.setOnClickListener(null);
    sharePinterestView = null;
    shareTwitterView.setOnClickListener(null);
    shareTwitterView = null;
  }
}
