/*
 * Hosts a fragment chosen by the action of the launching intent. onCreate sets the layout, binds
 * the toolbar, loads a banner ad and shows it only while mobile or wifi is connected. It then
 * passes the action and the extras to replaceFragment. The same action string, kept in tag, later
 * decides the action bar title and which of the done and home menu items appear. Back presses go
 * first to a visible DoneFrag or HomeFrag, and to the default behaviour only when neither is
 * showing.
 */
package com.Evtezo.LiveBlurCamera.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.LiveBlurCamera.R;
import com.Evtezo.LiveBlurCamera.baseclass.BaseActivity;
import com.Evtezo.LiveBlurCamera.utility.AppUtilityMethods;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SubActivity extends BaseActivity {
	@BindView(R.id.toolbar)
	Toolbar toolbar;

	/**
	 * Holds the intent action, which is compared with fragment class names. It must be set in
	 * onCreate before the menu is prepared, or equals would fail on null.
	 */
	private String tag;
	private AppUtilityMethods appUtilityMethods;
	AdView adView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);
		setSupportActionBar(toolbar);
		appUtilityMethods = AppUtilityMethods.getInstance();
		adView = findViewById(R.id.adView);
		// The test device id is read from string resources rather than written in code.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(getString(R.string.deviceId)).build();
		adView.loadAd(adRequest);

		showAdView();
		// The action is expected to be a fragment class name, because onPrepareOptionsMenu matches
		// it against DoneFrag and ProEditFrag names.
		tag = getIntent().getAction();
		Bundle bundle = getIntent().getExtras();
		replaceFragment(tag, null, bundle);
	}



	public void showAdView() {
		if (checkInternet()) {
			adView.setVisibility(View.VISIBLE);
		} else
			adView.setVisibility(View.GONE);
	}

	/**
	 * Lets callers force the banner shown or hidden without the connectivity check.
	 */
	public void showAdView(boolean isShow) {
		if (isShow) {
			adView.setVisibility(View.VISIBLE);
		} else
			adView.setVisibility(View.GONE);
	}
	public boolean checkInternet() {
		ConnectivityManager cn = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Devices without a mobile or wifi radio return null for that network type
		NetworkInfo mobile = cn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = cn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Only the CONNECTED state counts. A network that is still connecting leaves the ad
		// hidden.
		return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
				(wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Any other tag leaves the bar as it is. Returning true keeps the menu displayed in every
		// case.
		if (tag.equals(DoneFrag.class.getName())) {
			getSupportActionBar().setTitle(R.string.share);
			showMenuDone(false);
			showMenuHome(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		} else if (tag.equals(ProEditFrag.class.getName())) {
			showMenuDone(true);
			showMenuHome(false);
			getSupportActionBar().setTitle(R.string.app_name);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// Fragments are found by their class name as tag, so they must be added under that tag for
		// back handling to reach them.
		DoneFrag doneFrag = (DoneFrag) getSupportFragmentManager().findFragmentByTag(DoneFrag.class.getName());
		HomeFrag homeFragment = (HomeFrag) getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName());

		// DoneFrag is checked first. If both are visible, only it gets the back press.
		if (doneFrag != null && doneFrag.isVisible())
			doneFrag.onBackPressed();
		else if (homeFragment!= null && homeFragment.isVisible())
			homeFragment.onBackPressed();
		else
			super.onBackPressed();
	}


}
