/*
 * Shows a web page whose address comes from the "url" argument inside a WebView, with a progress
 * bar and a no-internet message. onCreate reads the URL, onCreateView hides the host's ad view,
 * sets up the action bar and binds the views, and onViewCreated either shows the offline message
 * or starts loading.
 */
package com.Evtezo.LiveBlurCamera.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.LiveBlurCamera.R;
import com.Evtezo.LiveBlurCamera.baseclass.BaseActivity;
import com.Evtezo.LiveBlurCamera.utility.AdUtils;

public class WebviewFrag extends Fragment {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tvNoInternet)
    TextView tvNoInternet;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created; without them getArguments()
        // returns null and this call throws.
        url = getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).showAdView(false);
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showAdView(false);
        }

        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.games);
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).showMenuDone(false);
        ((BaseActivity) getActivity()).showMenuHome(false);

        View v = inflater.inflate(R.layout.frag_webview, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The network is checked once when the view is created; coming online later does not start
        // a load.
        if (!AdUtils.getInstance().isNetworkAvailable(getActivity())) {
            tvNoInternet.setVisibility(View.VISIBLE);
        } else {
            tvNoInternet.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // The bar hides only when progress reaches 100, so a page that never finishes
                    // leaves it showing.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webView.setWebViewClient(new WebViewClient());

            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
        }
    }
}
