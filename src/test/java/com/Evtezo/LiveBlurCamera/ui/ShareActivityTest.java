/*
 * Drives ShareActivity from an intent whose "filenew" extra names a picture copied under external
 * storage. It checks the preview, the share, more and home buttons, and the rating panel. Clicking
 * goes through a helper that idles the looper, so each following intent or text is already in
 * place. The rating result is kept in the default preferences under "RateCheck", so a second
 * activity built in the same test starts with the feedback panel hidden.
 */
package com.Evtezo.LiveBlurCamera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Evtezo.LiveBlurCamera.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The share screen (J12), started by an intent naming the picture in "filenew". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest extends Screens {
    /**
     * The application context, whose default preferences carry the rating flag between activities
     * in one test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private ShareActivity open() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "BlurCamera/Image2.jpg");
        file.getParentFile().mkdirs();
        // REPLACE_EXISTING lets open() run twice in one test on the same Image2.jpg.
        Files.copy(picture("share.png").toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Intent intent = new Intent(context, ShareActivity.class).putExtra("filenew", file.getPath());
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private static void click(Activity activity, int id) {
        // Idling after each click lets posted work finish and re-enables debounced clicks before
        // the next one.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsThePictureSharesItAndGoesHome() throws Exception {
        ShareActivity activity = open();
        ImageView picture = activity.findViewById(R.id.img_view);
        // Glide fits the 4:3 picture to the view in place of the square placeholder
        waitFor(() -> picture.getDrawable() != null
                && Math.abs(picture.getDrawable().getIntrinsicWidth() * 3 - picture.getDrawable().getIntrinsicHeight() * 4) < 8);

        click(activity, R.id.btn_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.Evtezo.LiveBlurCamera.provider/external/BlurCamera/Image2.jpg", stream.toString());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        click(activity, R.id.btn_more);
        // More opens a store page listing the developer's apps.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("developer?id="));
        click(activity, R.id.btn_home);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home starts MainActivity and finishes this screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachRatingShowsItsTextsAndItsButtonMailsOrRates() throws Exception {
        ShareActivity activity = open();
        View feedback = activity.findViewById(R.id.feedbackLayout);
        assertEquals(View.VISIBLE, feedback.getVisibility());
        TextView button = activity.findViewById(R.id.rateText);

        // Each rating sets its own description, button text and highlighted face image.
        click(activity, R.id.good);
        assertEquals(context.getString(R.string.rateText1), ((TextView) activity.findViewById(R.id.information1)).getText().toString());
        assertEquals(context.getString(R.string.rateTextButton1), button.getText().toString());
        assertEquals(R.drawable.good1, shadowOf(((ImageView) activity.findViewById(R.id.goodImage)).getDrawable()).getCreatedFromResId());
        click(activity, R.id.excellent);
        assertEquals(context.getString(R.string.rateTextButton2), button.getText().toString());
        click(activity, R.id.bad);
        assertEquals(context.getString(R.string.rateTextButton0), button.getText().toString());

        // With the bad rating, the button starts a mail chooser for result code 2299 and sets
        // RateCheck before any result comes back.
        click(activity, R.id.rateClick);
        ShadowActivity.IntentForResult mail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2299, mail.requestCode);
        assertEquals(Intent.ACTION_SENDTO, ((Intent) mail.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("RateCheck", false));
        shadowOf(activity).receiveResult(mail.intent, Activity.RESULT_OK, null);
        // The result for code 2299 hides the feedback panel.
        assertEquals(View.GONE, feedback.getVisibility());

        ShareActivity again = open();
        assertEquals(View.GONE, again.findViewById(R.id.feedbackLayout).getVisibility());
        // The panel is hidden from the start, yet the ratings still work, and excellent leads to
        // the store page under the same request code.
        click(again, R.id.excellent);
        click(again, R.id.rateClick);
        ShadowActivity.IntentForResult store = shadowOf(again).getNextStartedActivityForResult();
        assertEquals(2299, store.requestCode);
        assertTrue(store.intent.getDataString().endsWith("details?id=com.Evtezo.LiveBlurCamera"));
    }
}
