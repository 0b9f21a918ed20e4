/*
 * Starts SplashScreenActivity offline under Robolectric and checks which path startup takes. It
 * may go straight to MainActivity, stop at a force-update dialog that can't be cancelled, wait at
 * a sum captcha, or halt on a corrupt cached config with an error toast. Preferences carry the
 * open-app counter, the pro flag and the cached config between the app and the assertions. The
 * last test calls ConfigRepository directly to check how it picks a language from the sources, an
 * internal ad per country and the reading view per site.
 */
package com.android.apps.views.activities.splashscreen;

import static com.android.apps.utils.prefs.PreferencesExtensionsKt.get;
import static com.android.apps.utils.prefs.PreferencesExtensionsKt.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.apps.AppTest;
import com.android.apps.R;
import com.android.apps.extensions.ChangeLanguage;
import com.android.apps.repository.config.ConfigRepository;
import com.android.apps.utils.prefs.Preferences;
import com.android.apps.views.activities.main.MainActivity;
import com.google.gson.JsonParser;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SplashScreenActivityTest extends AppTest {
    /**
     * Base URL for the test config; nothing in this file serves it.
     */
    private static final String SITE = "http://127.0.0.1:9/";

    private static int opens() {
        // The app-open counter, 0 when it was never stored.
        return get(Preferences.INSTANCE.getDefault(), "OPEN_APP_TIMES", 0);
    }

    /** The app started offline from the launcher, or from [intent]. */
    private static SplashScreenActivity start(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // Removing the active network makes every start here run offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A null argument means a cold start from the launcher intent.
        Intent launch = intent != null ? intent : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
    }

    /** Runs the main looper with its clock moving (the ad SDK fails after a delay) until MainActivity starts. */
    private static Intent awaitMainActivity(SplashScreenActivity splash) throws InterruptedException {
        // The array slot lets the lambda keep the intent it found.
        Intent[] next = new Intent[1];
        awaitTimed(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /**
     * Runs with the device locale set to Japanese.
     */
    @Test
    @Config(qualifiers = "ja")
    public void launcherGoesOfflineToMainStoringLanguageAndOpenCount() throws Exception {
        put(Preferences.INSTANCE.getDefault(), "OPEN_APP_TIMES", 2);
        awaitMainActivity(start(null));
        assertEquals("ja", ChangeLanguage.INSTANCE.getLang());
        assertTrue(get(Preferences.INSTANCE.getDefault(), "FIRST_OPEN_APP", false));
        // The counter was 2 before launch, so one start leaves it at 3.
        assertEquals(3, opens());
    }

    @Test
    public void forceUpdateHoldsNonProUserAtStoreDialog() throws Exception {
        useConfig(SITE, c -> c.getAsJsonObject("forceUpdate").addProperty("enable", true));
        SplashScreenActivity splash = start(null);
        awaitMain(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog can't be cancelled, nothing starts, and the counter is not bumped.
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(0, opens());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens the store page for the app's package and finishes the splash.
        assertEquals("market://details?id=com.android.apps", shadowOf(splash).getNextStartedActivity().getDataString());
        assertTrue(splash.isFinishing());
        // A pro user skips the forced update and reaches MainActivity.
        put(Preferences.INSTANCE.getDefault(), "PRO_VERSION", 1);
        awaitMainActivity(start(null));
    }

    @Test
    public void captchaGoesOnOnlyAfterTheRightAnswer() throws Exception {
        useConfig(SITE, c -> c.addProperty("captcha", true));
        SplashScreenActivity splash = start(null);
        awaitMain(() -> splash.findViewById(R.id.splash_captcha).getVisibility() == View.VISIBLE);
        // Splitting on runs of non-digits pulls out the two operands. For example, a question
        // reading 3 + 4 gives 3 and 4, a sum of 7, so the first answer tried, 8, is wrong.
        String[] terms = ((TextView) splash.findViewById(R.id.splash_captcha_question)).getText().toString().split("\\D+");
        int sum = Integer.parseInt(terms[0]) + Integer.parseInt(terms[1]);
        EditText answer = splash.findViewById(R.id.splash_captcha_answer);
        answer.setText(String.valueOf(sum + 1));
        splash.findViewById(R.id.splash_captcha_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A wrong answer starts nothing and leaves the counter at 0.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(0, opens());
        answer.setText(String.valueOf(sum));
        splash.findViewById(R.id.splash_captcha_done).performClick();
        awaitMainActivity(splash);
    }

    @Test
    public void viewLinkIsHandedToMainAndCounterStopsAtRateAtStartup() throws Exception {
        // The counter starts at 3; unlike the launcher test, this start leaves it at 3.
        put(Preferences.INSTANCE.getDefault(), "OPEN_APP_TIMES", 3);
        // Deep link carrying the story URL percent-encoded in its url query parameter.
        Uri link = Uri.parse("manga://story?url=" + Uri.encode("http://127.0.0.1/story/one"));
        // The VIEW intent's data reaches MainActivity unchanged.
        assertEquals(link, awaitMainActivity(start(new Intent(Intent.ACTION_VIEW, link))).getData());
        assertEquals(3, opens());
    }

    @Test
    public void corruptCachedConfigShowsErrorToast() throws Exception {
        // The stored config is cut off mid-array so that parsing it fails.
        put(Preferences.INSTANCE.getDefault(), "com.android.apps.utils.default.UIConfig.data", "{\"sources\": [");
        SplashScreenActivity splash = start(null);
        awaitMain(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(splash.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void configPicksSourceByCountryThenLanguageAndReadingViewBySite() {
        useConfig(SITE, c -> {
            c.getAsJsonArray("sources").get(0).getAsJsonObject().addProperty("readingView", "v1");
            c.getAsJsonObject("internalAd").getAsJsonObject("ads").add("VN",
                    JsonParser.parseString("{\"title\": \"Truyen\"}"));
        });
        ConfigRepository config = ConfigRepository.getInstance();
        // Country VN picks vi over the fr language. With no country, ja is picked by language,
        // while fr matches no source and falls back to en.
        assertEquals("vi", config.getLanguageFromSources("VN", "fr"));
        assertEquals("ja", config.getLanguageFromSources("", "ja"));
        assertEquals("en", config.getLanguageFromSources("", "fr"));
        // VN gets the ad added above; FR has none and gets the default title.
        assertEquals("Truyen", config.getInternalAd("VN").getTitle());
        assertEquals("Comics Reader", config.getInternalAd("FR").getTitle());
        // A chapter URL on SITE counts as the new reading view, and a URL on another host does
        // not.
        assertTrue(config.isNewReadingView(SITE + "story/one/1"));
        assertFalse(config.isNewReadingView("http://other.example/story/one/1"));
    }
}
