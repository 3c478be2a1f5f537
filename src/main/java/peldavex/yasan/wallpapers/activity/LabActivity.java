/*
 * Shows how many of the app's Easter eggs the user has found, as a progress bar and a line of
 * text, and reveals a hidden view once every counted egg is found. Each egg is a boolean
 * preference flag. onCreate must load prefs before it calls countEasterEgg, and the calls add up
 * into eggsFound.
 */
package peldavex.yasan.wallpapers.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import peldavex.yasan.wallpapers.R;

public class LabActivity extends AppCompatActivity {

    public ProgressBar progressBar;
    public TextView percentText;
    /**
     * This starts at zero for each new instance, so the count is rebuilt from preferences every
     * time the screen is created.
     */
    public int eggsFound = 0;
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab);

        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        progressBar = findViewById(R.id.progressBar);
        percentText = findViewById(R.id.tv_percent);

        // These calls rely on prefs being assigned above; a null prefs would make countEasterEgg
        // throw.
        countEasterEgg("easter_egg_01");
        countEasterEgg("easter_egg_02");
        countEasterEgg("easter_egg_04");
        countEasterEgg("easter_egg_05");
        countEasterEgg("easter_egg_06");
        countEasterEgg("easter_egg_07");
        countEasterEgg("easter_egg_08");
        countEasterEgg("easter_egg_09");
        countEasterEgg("easter_egg_10");
        countEasterEgg("easter_egg_11");

        // Ten eggs are counted, so each one is worth ten percent
        int progress = eggsFound*100/10;

        // With 7 flags set, progress is 7*100/10 = 70. Multiplying before dividing keeps the
        // integer result exact.
        progressBar.setProgress(progress);
        percentText.setText(String.format(Locale.ENGLISH,"You have found %d%% of the Easter eggs on Artwalls.", progress));

        // This is reached only when all ten counted flags are true; nine found gives 90 and the
        // view stays hidden.
        if (progress==100){
            findViewById(R.id.ll_hero).setVisibility(View.VISIBLE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * A key that was never stored counts as not found because of the false default. Passing the
     * same key twice would count it twice.
     */
    public final void countEasterEgg(String egg) {
        if(prefs.getBoolean(egg,false)){
            eggsFound++;
        }
    }

}
