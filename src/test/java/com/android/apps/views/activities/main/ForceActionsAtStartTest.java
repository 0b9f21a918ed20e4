/*
 * Checks that the startup dialog appears only on the app open whose number equals the configured
 * rate-at-startup count. Each open goes through the splash screen to the main screen.
 */
package com.android.apps.views.activities.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.apps.AppTest;
import com.android.apps.R;
import com.android.apps.repository.config.ConfigRepository;
import com.android.apps.views.activities.splashscreen.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ForceActionsAtStartTest extends AppTest {

    @Test
    public void dialogFromTheRateAtStartupOpenOnly() throws Exception {
        // The config points at a fixed local address instead of a TestSite, with no edits applied.
        useConfig("http://127.0.0.1:9/", c -> { });
        int opens = ConfigRepository.getInstance().getRateAtStartup();
        // For example, with a count of 3, opens 1 and 2 show no dialog and open 3 does. The count
        // must be at least 1, or the dialog lookup after the loop finds nothing.
        for (int open = 1; open <= opens; open++) {
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            awaitTimed(() -> shadowOf(splash).peekNextStartedActivity() != null);
            Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(open == opens, dialog != null && dialog.isShowing());
        }
        // The dialog shown lists exactly one forced action, the rating prompt.
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.force_actions);
        assertEquals(1, rows.getChildCount());
        assertEquals("Rate this app 5 stars", ((TextView) rows.getChildAt(0).findViewById(R.id.force_action_title)).getText().toString());
    }
}
