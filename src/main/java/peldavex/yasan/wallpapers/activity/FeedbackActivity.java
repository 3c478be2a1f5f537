/*
 * Shows a feedback screen where the user can rate the app in the store or send feedback by email,
 * and logs each of these steps to Firebase Analytics. onCreate must run first, because it sets up
 * the private preferences and the analytics instance that rateApp reads. It also replaces the
 * rating text for any build whose release type is not STABLE. The two handlers take a View, as
 * layout onClick bindings require, and each one ends by starting another activity.
 */
package peldavex.yasan.wallpapers.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.appcompat.app.AppCompatActivity;

import peldavex.yasan.wallpapers.R;

public class FeedbackActivity extends AppCompatActivity {

    public SharedPreferences prefs;
    public FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        // Calling equalsIgnoreCase on the literal accepts any casing of STABLE and cannot fail on
        // a null argument. Only non-stable builds get feedback_2 in place of the text from the
        // layout.
        if (!"STABLE".equalsIgnoreCase(getString(R.string.release_type))){
            TextView rateInfo = findViewById(R.id.tv_rate_info);
            rateInfo.setText(getString(R.string.feedback_2));
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Passing null params logs the event with no extra parameters.
        mFirebaseAnalytics.logEvent("feedback_opened", null);

        // The light status bar flag only exists from API 23, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void rateApp(View v) {
        Bundle params = new Bundle();
        // These fall back to 0 and false when the keys have never been written.
        params.putInt("open_count", prefs.getInt("app_open_count",0));
        params.putBoolean("is_pro", prefs.getBoolean("is_pro_user",false));
        mFirebaseAnalytics.logEvent("feedback_rate_button_clicked", params);
        // The URI is the store prefix with the package name appended, and ACTION_VIEW hands it to
        // whatever app can open it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_store_prefix)+getPackageName())));
    }

    public void sendEmail(View v) {
        SharedPreferences settings = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // A stored liveInfo_email address takes precedence over the address in resources.
        String email_address = settings.getString("liveInfo_email",getString(R.string.link_email));
        boolean isPro = settings.getBoolean("is_pro_user",false);
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email_address});
        String proUser = isPro?"1":"0";
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " Feedback");
        // The body starts with the app name, a fixed build tag, and then 1 for a pro user or 0
        // otherwise. A blank line follows for the user's own text.
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.app_name) + " v1.6.0_284_"+proUser+"\n\n");
        // The message/rfc822 type steers the chooser toward email clients.
        emailIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(emailIntent, "Choose an Email client:"));

    }

}
