/*
 * Holds the ButterKnife bindings for WebviewFrag: ButterKnife.bind(this, v) in onCreateView calls
 * the constructor with the inflated view to fill the three fields, and unbind nulls them, throwing
 * if it is called twice.
 */
package com.Evtezo.LiveBlurCamera.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.LiveBlurCamera.R;

public class WebviewFrag_ViewBinding implements Unbinder {
    private WebviewFrag target;

    public WebviewFrag_ViewBinding(WebviewFrag target, View view) {
        this.target = target;

        // Each lookup throws at bind time if frag_webview lacks the id or the view has another
        // type.
        target.webView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", WebView.class);
        target.tvNoInternet = Utils.findRequiredViewAsType(view, R.id.tvNoInternet, "field 'tvNoInternet'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        WebviewFrag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.tvNoInternet = null;
        target.progressBar = null;
    }
}
