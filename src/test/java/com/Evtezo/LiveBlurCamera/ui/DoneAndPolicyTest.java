/*
 * Drives SubActivity through the done screen and the privacy policy page, building each from the
 * intent the app itself would send. The done helper copies a generated picture under external
 * storage, so the share intents resolve through the app's content provider. Tests then click views
 * and read the started intents off the activity shadow. State left by a first done activity
 * changes how a second one answers Back within the same test. The policy test builds the same page
 * twice, with the network on and then off.
 */
package com.Evtezo.LiveBlurCamera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Evtezo.LiveBlurCamera.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The done screen (J9) and the privacy policy page (J10), in SubActivity as the app opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoneAndPolicyTest extends Screens {
    /**
     * The application context. Its package manager and connectivity shadows are shared by every
     * activity built in a test, so installing a package or dropping the network affects later
     * builds.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The action names DoneFrag's class and the bundle carries the path. setup() runs create
     * through resume, so the views exist when this returns.
     */
    private SubActivity done(String path) {
        Intent intent = new Intent(context, SubActivity.class).setAction(DoneFrag.class.getName())
                .putExtras(DoneFrag.getBundle(path));
        return Robolectric.buildActivity(SubActivity.class, intent).setup().get();
    }

    /**
     * Files.copy without REPLACE_EXISTING throws if the target exists, so each test calls this at
     * most once. The name BlurCamera/Image1.jpg matches the content URI asserted below.
     */
    private String savedPicture() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "BlurCamera/Image1.jpg");
        file.getParentFile().mkdirs();
        Files.copy(picture("done.png").toPath(), file.toPath());
        return file.getPath();
    }

    /**
     * Only ACTION_DOWN is sent, at (1,1). The rating stars change on the press itself, as the
     * asserts after each tap show.
     */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void doneShowsThePathAndSharesTheFileToAnyAppOrAnInstalledOne() throws Exception {
        String path = savedPicture();
        SubActivity activity = done(path);
        assertEquals(path, ((TextView) activity.findViewById(R.id.txtPath)).getText().toString());

        // The chooser wraps the send intent, whose stream URI maps the external storage root to
        // the provider's "external" path.
        activity.findViewById(R.id.share).performClick();
        Intent send = started(activity, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.Evtezo.LiveBlurCamera.provider/external/BlurCamera/Image1.jpg", stream.toString());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Running the main looper lets the earlier click's debounce expire, so the next click is
        // not swallowed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.sharewhatsapp).performClick(); // not installed: nothing starts
        assertNull(shadowOf(activity).getNextStartedActivity());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(context.getPackageManager()).installPackage(whatsApp);
        // Idled again so the second click on the same button is accepted after the package is
        // installed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.sharewhatsapp).performClick();
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getPackage());

        shadowOf(activity).clickMenuItem(R.id.menuHome);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home goes back to MainActivity with CLEAR_TOP rather than stacking a new copy.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void ratingLadderThenYesMailsFeedbackAndIsNotAskedAgain() throws Exception {
        SubActivity activity = done(savedPicture());
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ImageView indicator = dialog.findViewById(R.id.indicator);
        TextView feedback = dialog.findViewById(R.id.feedback);

        // Tapping the fourth star lights stars 1 to 4, which shows the like indicator and the
        // store wording.
        tap(dialog.findViewById(R.id.rate4));
        assertEquals(R.mipmap.like, shadowOf(indicator.getDrawable()).getCreatedFromResId());
        assertEquals("Rate Now", feedback.getText().toString());
        tap(dialog.findViewById(R.id.rate2)); // lit already: clears stars 2 to 5
        assertEquals(R.mipmap.hate, shadowOf(indicator.getDrawable()).getCreatedFromResId());
        assertEquals("Give Feedback", feedback.getText().toString());

        // The mail chooser is started after a delay, so the looper is advanced 150 ms before
        // looking for it.
        dialog.findViewById(R.id.yes).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        Intent mail = started(activity, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(activity.isFinishing());

        // A second done screen in the same test: Back now finishes at once with no dialog, because
        // the earlier Yes is remembered.
        SubActivity again = done(picture("again.png").getPath());
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void yesWithoutStarsOpensTheStorePageAndCancelAsksAgainNextTime() throws Exception {
        SubActivity activity = done(savedPicture());
        activity.onBackPressed();
        // Cancel finishes the activity but records nothing, so the next done screen asks again.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());

        SubActivity again = done(picture("again.png").getPath());
        again.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(again.isFinishing());
        dialog.findViewById(R.id.yes).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        Intent store = started(again, Intent.ACTION_VIEW);
        // Yes with no stars lit opens the store page for this app's package and sets the
        // "rateClick" flag in the preferences named after the package.
        assertTrue(store.getDataString().endsWith("details?id=com.Evtezo.LiveBlurCamera"));
        assertTrue(context.getSharedPreferences(context.getPackageName(), 0).getBoolean("rateClick", false));
    }

    /**
     * The policy page is reached through MainActivity's link, so SubActivity gets the intent the
     * app builds.
     */
    private SubActivity privacyPolicy() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.txtPrivacyPolicy).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SubActivity.class, intent).setup().get();
    }

    @Test
    public void privacyPolicyLoadsOnlineAndSaysNoInternetOffline() {
        SubActivity online = privacyPolicy();
        assertEquals(context.getString(R.string.privacy_policy_url),
                shadowOf((android.webkit.WebView) online.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.GONE, online.findViewById(R.id.tvNoInternet).getVisibility());

        shadowOf(Looper.getMainLooper()).idle();
        // A null active network makes the page show its no-internet text and load no URL.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SubActivity offline = privacyPolicy();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.tvNoInternet).getVisibility());
        assertNull(shadowOf((android.webkit.WebView) offline.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
