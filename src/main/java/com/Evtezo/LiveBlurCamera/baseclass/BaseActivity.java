/*
 * Holds what MainActivity and SubActivity share. onCreate starts loading one interstitial ad, and
 * showInterstitial shows it only once it has loaded. replaceFragment swaps fragments into
 * R.id.container, and launchSubActivity opens them in SubActivity with the class name as the
 * intent action. Fragments may call showMenuDone or showMenuHome before onCreateOptionsMenu has
 * made the MenuItems, so the wanted visibility lives in two flags that onPrepareOptionsMenu
 * reapplies. Done goes to whichever of four editor fragments is in the container.
 */
package com.Evtezo.LiveBlurCamera.baseclass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.Evtezo.LiveBlurCamera.R;
import com.Evtezo.LiveBlurCamera.ui.CropFrag;
import com.Evtezo.LiveBlurCamera.ui.MainActivity;
import com.Evtezo.LiveBlurCamera.ui.MainFrag;
import com.Evtezo.LiveBlurCamera.ui.ProEditFrag;
import com.Evtezo.LiveBlurCamera.ui.SubActivity;
import com.Evtezo.LiveBlurCamera.ui.TouchBlurFrag;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shared base of MainActivity and SubActivity: fragment routing, the Done/Home options menu and
 * the interstitial ad.
 */
public class BaseActivity extends AppCompatActivity {
    /** Height of the banner that the editors leave room for; they hide the banner, so it stays 0. */
    public static int adViewHeight;

    /**
     * These flags hold the wanted visibility on their own because the MenuItems stay null until
     * the menu is inflated.
     */
    private boolean menuDoneVisible;
    private boolean menuHomeVisible;
    private MenuItem menuDone;
    private MenuItem menuHome;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.add_intra));
        // loadAd returns at once, and isLoaded in showInterstitial reports whether the ad has
        // arrived by the time it is wanted.
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.deviceId)).build());
    }

    /**
     * Replaces the container with the named fragment, tagged by its class name; it joins the back
     * stack only when backStackName is given.
     */
    public void replaceFragment(String fragmentClassName, String backStackName, Bundle args) {
        // Fragment.instantiate builds the fragment by reflection from its class name and sets args
        // as its arguments, so the class needs a public no-argument constructor.
        Fragment fragment = Fragment.instantiate(this, fragmentClassName, args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tag equals the class name, so findFragmentByTag with that name finds this instance.
        transaction.replace(R.id.container, fragment, fragmentClassName);
        if (backStackName != null) {
            // With a null name the replaced fragment is not kept, and Back does not return to it.
            transaction.addToBackStack(backStackName);
        }
        transaction.commit();
    }

    /** Opens SubActivity, which shows the fragment named by the intent's action. */
    public void launchSubActivity(String fragmentClassName, Bundle bundle) {
        Intent intent = new Intent(this, SubActivity.class);
        // The action carries the fragment's class name, and the bundle, when given, rides along as
        // extras.
        intent.setAction(fragmentClassName);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showInterstitial() {
        // When the ad is still loading or failed to load, the call does nothing.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    // These only set what shows: SubActivity calls them from onPrepareOptionsMenu, so they must not
    // invalidate the menu.
    public void showMenuDone(boolean show) {
        menuDoneVisible = show;
        // The item is null before onCreateOptionsMenu; the flag set above then waits for
        // onPrepareOptionsMenu to apply it.
        if (menuDone != null) {
            menuDone.setVisible(show);
        }
    }

    public void showMenuHome(boolean show) {
        menuHomeVisible = show;
        if (menuHome != null) {
            menuHome.setVisible(show);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menuDone = menu.findItem(R.id.menuDone);
        menuHome = menu.findItem(R.id.menuHome);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Applies the stored flags to the newly inflated items.
        showMenuDone(menuDoneVisible);
        showMenuHome(menuHomeVisible);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menuDone) {
            // Only the fragment now in the container receives Done. If it is none of the four
            // types, nothing happens, but the click is still consumed.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment instanceof CropFrag) {
                ((CropFrag) fragment).onDoneClick();
            } else if (fragment instanceof MainFrag) {
                ((MainFrag) fragment).onDoneClick();
            } else if (fragment instanceof ProEditFrag) {
                ((ProEditFrag) fragment).onDoneClick();
            } else if (fragment instanceof TouchBlurFrag) {
                ((TouchBlurFrag) fragment).onDoneClick();
            }
            return true;
        } else if (id == R.id.menuHome) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP returns to an existing MainActivity and finishes activities above it, such
            // as SubActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        } else if (id == android.R.id.home) {
            // The toolbar's up arrow acts as Back, which pops an entry added by replaceFragment
            // when there is one.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
