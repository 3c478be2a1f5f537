/*
 * Robolectric tests of the feedback page's two buttons and of the lab page's Easter-egg progress.
 * The feedback test clicks each button and reads the started intent from the shadow activity,
 * unwrapping the chooser to check the mail intent inside. The lab test seeds easter_egg_ prefs
 * before each build because the page reads them during setup, so a page built before the later
 * commit would not see the new eggs.
 */
package peldavex.yasan.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import peldavex.yasan.wallpapers.activity.FeedbackActivity;
import peldavex.yasan.wallpapers.activity.LabActivity;

@RunWith(RobolectricTestRunner.class)
public class FeedbackAndLabTest {

    @Test
    public void feedbackButtonsOpenTheStoreAndAMailChooser() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

        // The rate intent's data must be the play_store_prefix string followed by the package
        // name.
        activity.findViewById(R.id.bt_rate).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(activity.getString(R.string.play_store_prefix) + "peldavex.yasan.wallpapers", rate.getDataString());

        activity.findViewById(R.id.bt_email).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent under EXTRA_INTENT, and its recipient array must hold
        // exactly the link_email address.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{activity.getString(R.string.link_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void labShowsTheShareOfEggsFoundAndTheHeroAtAllTen() {
        SharedPreferences.Editor editor = TestSupport.prefs().edit();
        // easter_egg_03 is not one of the ten the lab counts
        for (String egg : new String[]{"01", "02", "03", "04", "05", "06", "07", "08"}) {
            editor.putBoolean("easter_egg_" + egg, true);
        }
        // commit writes synchronously, so the eggs are stored before LabActivity is built.
        editor.commit();
        LabActivity lab = Robolectric.buildActivity(LabActivity.class).setup().get();
        // Seven of the eight seeded keys count, and 7 of 10 is 70%, shown both in the text and on
        // the progress bar; the hero row stays hidden below ten.
        assertTrue(lab.percentText.getText().toString().startsWith("You have found 70% of the Easter eggs"));
        assertEquals(70, lab.progressBar.getProgress());
        assertEquals(View.GONE, lab.findViewById(R.id.ll_hero).getVisibility());

        // 09, 10 and 11 raise the counted eggs from seven to ten, with 03 still left out, so the
        // rebuilt page shows 100 and the hero row.
        TestSupport.prefs().edit().putBoolean("easter_egg_09", true).putBoolean("easter_egg_10", true)
                .putBoolean("easter_egg_11", true).commit();
        lab = Robolectric.buildActivity(LabActivity.class).setup().get();
        assertEquals(100, lab.progressBar.getProgress());
        assertEquals(View.VISIBLE, lab.findViewById(R.id.ll_hero).getVisibility());
    }
}
