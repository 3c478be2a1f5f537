/*
 * Shared helpers for the tests: the Robolectric application context, the package-named shared
 * preferences the tests read and seed, and a polling wait for work that finishes off the main
 * thread.
 */
package peldavex.yasan.wallpapers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

final class TestSupport {

    private TestSupport() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        // Named after the package and opened with MODE_PRIVATE, the preferences file the tests
        // expect the app to use.
        return context().getSharedPreferences(context().getPackageName(), Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds, as work on other threads posts back to it. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 200 times, 50 ms apart (about ten seconds), idling the main looper each
        // time so posted callbacks run; the final assert fails the test if the condition never
        // held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
