/*
 * Holds the ButterKnife bindings for ShareActivity: the constructor fills each @BindView field
 * from the given view hierarchy and routes clicks on the rateClick, bad, good and excellent views
 * to ShareActivity.onClick, and unbind clears them. ButterKnife.bind(this) in
 * ShareActivity.onCreate finds this class by its name and calls the constructor with the
 * activity's window decor view, so every id looked up here must exist in the inflated layout.
 */
package com.Evtezo.LiveBlurCamera.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.LiveBlurCamera.R;

public class ShareActivity_ViewBinding implements Unbinder {
    private ShareActivity target;
    /**
     * The clickable views are kept so that unbind can remove their listeners.
     */
    private View rateClickView;
    private View badView;
    private View goodView;
    private View excellentView;

    /**
     * findRequiredViewAsType throws if an id is missing or belongs to another view class, naming
     * the quoted field in the message, so a layout change fails at bind time instead of as a later
     * null.
     */
    public ShareActivity_ViewBinding(ShareActivity target, View view) {
        this.target = target;
        target.adContainerView = Utils.findRequiredViewAsType(view, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
        target.moreAppsLayout = Utils.findRequiredViewAsType(view, R.id.moreAppsLayout, "field 'moreAppsLayout'", LinearLayout.class);
        target.feedbackLayout = Utils.findRequiredViewAsType(view, R.id.feedbackLayout, "field 'feedbackLayout'", LinearLayout.class);
        target.mainBottomLayout = Utils.findRequiredViewAsType(view, R.id.mainBottomLayout, "field 'mainBottomLayout'", RelativeLayout.class);
        target.badImage = Utils.findRequiredViewAsType(view, R.id.badImage, "field 'badImage'", ImageView.class);
        target.goodImage = Utils.findRequiredViewAsType(view, R.id.goodImage, "field 'goodImage'", ImageView.class);
        target.excellentImage = Utils.findRequiredViewAsType(view, R.id.excellentImage, "field 'excellentImage'", ImageView.class);
        target.badText = Utils.findRequiredViewAsType(view, R.id.badText, "field 'badText'", TextView.class);
        target.goodText = Utils.findRequiredViewAsType(view, R.id.goodText, "field 'goodText'", TextView.class);
        target.excellentText = Utils.findRequiredViewAsType(view, R.id.excellentText, "field 'excellentText'", TextView.class);
        target.information0 = Utils.findRequiredViewAsType(view, R.id.information0, "field 'information0'", TextView.class);
        target.information1 = Utils.findRequiredViewAsType(view, R.id.information1, "field 'information1'", TextView.class);
        target.information2 = Utils.findRequiredViewAsType(view, R.id.information2, "field 'information2'", TextView.class);
        target.rateImage = Utils.findRequiredViewAsType(view, R.id.rateimage, "field 'rateImage'", ImageView.class);
        target.img_view = Utils.findRequiredViewAsType(view, R.id.img_view, "field 'img_view'", ImageView.class);
        target.rateText = Utils.findRequiredViewAsType(view, R.id.rateText, "field 'rateText'", TextView.class);
        // rateClick is both a field and a click source, so it is found once, cast for the field
        // and kept for its listener.
        View view1 = Utils.findRequiredView(view, R.id.rateClick, "field 'rateclick' and method 'onClick'");
        target.rateclick = Utils.castView(view1, R.id.rateClick, "field 'rateclick'", LinearLayout.class);
        rateClickView = view1;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on rateClick does
        // not launch the mail or store twice.
        rateClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // bad, good and excellent are bound only for clicks; all of them share the same onClick,
        // which switches on the view id.
        this.badView = Utils.findRequiredView(view, R.id.bad, "method 'onClick'");
        this.badView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        goodView = Utils.findRequiredView(view, R.id.good, "method 'onClick'");
        goodView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        excellentView = Utils.findRequiredView(view, R.id.excellent, "method 'onClick'");
        excellentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second call throws because target is nulled on the first; the fields are cleared so
        // the activity no longer references its views.
        ShareActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adContainerView = null;
        target.moreAppsLayout = null;
        target.feedbackLayout = null;
        target.mainBottomLayout = null;
        target.badImage = null;
        target.goodImage = null;
        target.excellentImage = null;
        target.badText = null;
        target.goodText = null;
        target.excellentText = null;
        target.information0 = null;
        target.information1 = null;
        target.information2 = null;
        target.rateImage = null;
        target.img_view = null;
        target.rateText = null;
        target.rateclick = null;

        // Listeners are removed before the references are dropped so the views stop calling back
        // into the activity.
        rateClickView.setOnClickListener(null);
        rateClickView = null;
        badView.setOnClickListener(null);
        badView = null;
        goodView.setOnClickListener(null);
        goodView = null;
        excellentView.setOnClickListener(null);
        excellentView = null;
    }
}
