/*
 * Drives ReadingActivity under Robolectric against a three-chapter story stored in Realm history,
 * building each activity from the intent that startReading produces. The helpers share the url
 * field, so history must run before reading or read. The opened helper asserts that a navigation
 * finished the activity, then returns the chapter carried by the intent it left behind. The tests
 * cover online and downloaded chapters, button navigation, the chapter bottom sheet, the go-to
 * dialog, the WebView resource filter, the back-press interstitial and recreation on rotation.
 * Both ad tests clear the injected interstitial in finally blocks.
 */
package com.android.apps.views.activities.reading;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.AppTest;
import com.android.apps.R;
import com.android.apps.TestSite;
import com.android.apps.extensions.FunctionsKt;
import com.android.apps.model.Chapter;
import com.android.apps.model.GlobalsKt;
import com.android.apps.model.Story;
import com.android.apps.realm.RealmDBKt;
import com.android.apps.utils.ads.AdsUtils;
import com.android.apps.utils.prefs.Preferences;
import com.android.apps.utils.prefs.PreferencesExtensionsKt;
import com.android.apps.views.fragments.bottomsheet.BottomSheetChapter;
import com.android.apps.views.fragments.dialogfragment.DialogInputChapter;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import io.realm.Realm;

import java.io.File;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ReadingActivityTest extends AppTest {
    /**
     * One Realm instance serves the whole test, both to seed the history and to read it back.
     */
    private final Realm realm = Realm.getDefaultInstance();
    /**
     * The story URL on the current TestSite; it is set by history and read by reading and the
     * assertions.
     */
    private String url;

    private void history(TestSite site) {
        url = site.url("/story/one");
        Story story = new Story();
        story.setUrl(url);
        // Recently-read starts at the epoch so the test can see that opening a chapter moves it
        // forward.
        story.setRecentlyRead(new Date(0));
        for (int i = 1; i <= 3; i++) {
            // Chapter links are url/1 to url/3; chapter 2's link is what the WebView should load
            // online.
            story.getChapters().add(new Chapter(i, "Chapter " + i, url + "/" + i, "", false));
        }
        RealmDBKt.addHistory(realm, story);
    }

    private ActivityController<ReadingActivity> reading(int chapter) {
        Activity from = Robolectric.buildActivity(Activity.class).get();
        // Going through startReading exercises the intent the app itself builds rather than a
        // hand-made one.
        FunctionsKt.startReading(from, chapter, url);
        // setup runs create, start and resume; returning the controller lets a test recreate the
        // activity.
        return Robolectric.buildActivity(ReadingActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    private ReadingActivity read(int chapter) {
        return reading(chapter).get();
    }

    /**
     * A chapter change ends this activity and starts a new one, so the helper checks both; 0 means
     * the extra was absent.
     */
    private int opened(ReadingActivity activity) {
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getIntExtra(ReadingActivity.CURRENT_CHAPTER, 0);
    }

    private static void lay(View list) {
        // A fixed 1080 by 1920 layout makes the RecyclerView bind rows, so getChildAt returns
        // them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** A loaded Audience Network interstitial: showing it sets [shown], its listener goes to [listener]. */
    private static void fanInterstitial(boolean[] shown, InterstitialAdListener[] listener) {
        // The subclass reports the ad as loaded and not invalidated, so the app's checks let it
        // show.
        AdsUtils.INSTANCE.setFanInterstitial(new InterstitialAd(RuntimeEnvironment.getApplication(), "reading") {
            @Override public boolean isAdLoaded() { return true; }
            @Override public boolean isAdInvalidated() { return false; }
            // The assignment's value, true, is also what show returns.
            @Override public boolean show() { return shown[0] = true; }
            @Override public void setAdListener(InterstitialAdListener ad) { listener[0] = ad; }
        });
    }

    /**
     * Fires the toolbar item as if tapped, then idles so the fragment transaction commits before
     * looking the fragment up by its class-name tag.
     */
    private Fragment menu(ReadingActivity activity, int item, Class<?> type) {
        ((Toolbar) activity.findViewById(R.id.toolbar_reading)).getMenu().performIdentifierAction(item, 0);
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    // Chapter 2 opens online, next and previous open 3 and 1, chapter 3 opens from its folder in index order.
    @Test
    public void readsChapterOnlineOrDownloadedThenNextAndPrevious() throws Exception {
        try (TestSite site = new TestSite()) {
            history(site);
            ReadingActivity activity = read(2);
            // Reading online loads chapter 2's own link in the WebView.
            assertEquals(url + "/2", shadowOf((WebView) activity.findViewById(R.id.web_reading)).getLastLoadedUrl());
            Story story = RealmDBKt.getStoryInHistory(realm, url);
            assertEquals(2, story.getCurrentChapter());
            assertTrue(story.getRecentlyRead().getTime() > 0);
            activity.findViewById(R.id.next_chapter).performClick();
            // getNextStartedActivity removes each intent it returns, so the prev click on the same
            // activity is checked against its own intent, chapter 1.
            assertEquals(3, opened(activity));
            activity.findViewById(R.id.prev_chapter).performClick();
            assertEquals(1, opened(activity));

            // A downloaded chapter lives in ROOT_PATH/md5(story url)/chapter_N.
            File folder = new File(GlobalsKt.getROOT_PATH() + "/" + FunctionsKt.md5(url) + "/chapter_3");
            assertTrue(folder.mkdirs());
            // The files are created out of order; as strings, 10 would sort before 2, so the
            // expected 0, 1, 2, 10 order shows the files are sorted by their numeric prefix.
            for (String i : new String[] {"10", "2", "0", "1"}) {
                assertTrue(new File(folder, i + "http").createNewFile());
            }
            String page = shadowOf((WebView) read(3).findViewById(R.id.web_reading)).getLastLoadDataWithBaseURL().data;
            // The (?s) flag lets the dot match across newlines; the pattern requires the image
            // wrapper markup followed by the four files in numeric order.
            assertTrue(page.matches("(?s).*imgwraper.*/0http.*/1http.*/2http.*/10http.*"));
        }
    }

    // The chapter sheet switches to a remembered grid and opens the tapped chapter.
    @Test
    public void chapterSheetSwitchesToGridAndOpensTappedChapter() throws Exception {
        try (TestSite site = new TestSite()) {
            history(site);
            ReadingActivity activity = read(2);
            View sheet = menu(activity, R.id.menu_chapter, BottomSheetChapter.class).requireView();
            // One click on the view-type button switches the list to a grid and stores style 1.
            sheet.findViewById(R.id.fab_view_type).performClick();
            assertEquals(1, (int) PreferencesExtensionsKt.get(Preferences.INSTANCE.getDefault(), "STYLES_LIST_CHAPTER", 0));
            RecyclerView list = sheet.findViewById(R.id.list_chapter_in_reading);
            assertEquals(5, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
            lay(list);
            // The third bound row shows chapter 3, and tapping it opens that chapter.
            assertEquals("3", ((TextView) list.getChildAt(2).findViewById(R.id.chapter_name)).getText().toString());
            list.getChildAt(2).performClick();
            assertEquals(3, opened(activity));
        }
    }

    // Go-to closes on empty input, refuses a chapter past the last, opens a valid one.
    @Test
    public void goToChapterClosesOnEmptyRejectsPastLastOpensValid() throws Exception {
        try (TestSite site = new TestSite()) {
            history(site);
            PreferencesExtensionsKt.put(Preferences.INSTANCE.getDefault(), "IS_SUPPORT_COUNTRY_CODE", true);
            ReadingActivity activity = read(2);
            // Confirming with the input left empty must only dismiss the dialog.
            menu(activity, R.id.goto_chapter, DialogInputChapter.class).requireView()
                    .findViewById(R.id.confirm_chapter).performClick();
            shadowOf(getMainLooper()).idle();
            assertNull(activity.getSupportFragmentManager().findFragmentByTag(DialogInputChapter.class.getName()));
            View dialog = menu(activity, R.id.goto_chapter, DialogInputChapter.class).requireView();
            ((EditText) dialog.findViewById(R.id.input_number)).setText("4");
            // 4 exceeds the three chapters, so the app shows the chapter-not-exist toast and the
            // activity keeps running.
            dialog.findViewById(R.id.confirm_chapter).performClick();
            assertEquals(activity.getString(R.string.chapter_not_exist), ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
            ((EditText) dialog.findViewById(R.id.input_number)).setText("3");
            dialog.findViewById(R.id.confirm_chapter).performClick();
            assertEquals(3, opened(activity));
        }
    }

    // .codes hosts, urls where "ads" starts a word and the listed hosts are blocked; the chapter and its uploads are not.
    @Test
    public void filterBlocksAdRequestsOnly() throws Exception {
        try (TestSite site = new TestSite()) {
            history(site);
            ReadingActivity activity = read(1);
            // Each URL here gets a non-null result from the filter: a .codes host, a path where
            // ads starts a word, and a listed host. The $app suffix is how Kotlin names an
            // internal member for Java callers.
            for (String blocked : new String[] {"https://cdn.x.codes/a.js", "https://cdn.example/ads.js", "https://rompuwit.net/a"}) {
                assertNotNull(blocked, activity.filterResource$app(Uri.parse(blocked)));
            }
            // The chapter page and the files under its uploads path pass through with a null
            // result.
            assertNull(activity.filterResource$app(Uri.parse(url + "/1")));
            assertNull(activity.filterResource$app(Uri.parse(url + "/uploads/1.jpg")));
        }
    }

    // The back ad (second from 1 as in a new process) shows only after 20 s, never for pro.
    @Test
    public void backAdOnlyAfter20SecondsAndNeverForPro() throws Exception {
        boolean[] shown = {false};
        fanInterstitial(shown, new InterstitialAdListener[1]);
        try (TestSite site = new TestSite()) {
            useConfig(site.url("/"), config -> { });
            history(site);
            ReadingActivity.Companion.setSecond(1);
            ReadingActivity activity = read(1);
            // After 10 s the back press is too early. After 15 s more the total is 25 s, past the
            // 20 s limit, but PRO_VERSION 1 still blocks the ad. With -1 the same press shows it.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
            activity.onBackPressed();
            assertFalse(shown[0]);
            PreferencesExtensionsKt.put(Preferences.INSTANCE.getDefault(), "PRO_VERSION", 1);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
            activity.onBackPressed();
            assertFalse(shown[0]);
            // No further waiting is needed, because 25 s have already passed.
            PreferencesExtensionsKt.put(Preferences.INSTANCE.getDefault(), "PRO_VERSION", -1);
            activity.onBackPressed();
            assertTrue(shown[0]);
        } finally {
            AdsUtils.INSTANCE.setFanInterstitial(null);
        }
    }

    // The chapter sheet and go-to dialog recreated with the screen (rotation) keep their story; a sheet whose story
    // left the history switches its view type without a list.
    @Test
    public void sheetAndGoToDialogKeepTheirStoryWhenRecreated() throws Exception {
        try (TestSite site = new TestSite()) {
            history(site);
            PreferencesExtensionsKt.put(Preferences.INSTANCE.getDefault(), "IS_SUPPORT_COUNTRY_CODE", true);
            // Kept as a controller because the test recreates the activity.
            ActivityController<ReadingActivity> controller = reading(2);
            menu(controller.get(), R.id.menu_chapter, BottomSheetChapter.class);
            menu(controller.get(), R.id.goto_chapter, DialogInputChapter.class);
            // recreate saves state, then destroys and rebuilds the activity as a configuration
            // change does; the idle lets the restored fragments attach their views.
            ReadingActivity activity = controller.recreate().get();
            shadowOf(getMainLooper()).idle();
            RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag(BottomSheetChapter.class.getName())
                    .requireView().findViewById(R.id.list_chapter_in_reading);
            // The restored sheet still lists the story's three chapters.
            assertEquals(3, list.getAdapter().getItemCount());
            View dialog = activity.getSupportFragmentManager().findFragmentByTag(DialogInputChapter.class.getName()).requireView();
            ((EditText) dialog.findViewById(R.id.input_number)).setText("3");
            // The restored dialog still knows the chapter count, so 3 is accepted and opened.
            dialog.findViewById(R.id.confirm_chapter).performClick();
            assertEquals(3, opened(activity));

            ReadingActivity other = read(1);
            // With the history emptied, the new sheet finds no story, yet its view-type button
            // must still work and store style 1.
            RealmDBKt.deleteHistory(realm);
            menu(other, R.id.menu_chapter, BottomSheetChapter.class).requireView().findViewById(R.id.fab_view_type).performClick();
            assertEquals(1, (int) PreferencesExtensionsKt.get(Preferences.INSTANCE.getDefault(), "STYLES_LIST_CHAPTER", 0));
        }
    }

    // An ad for a chapter picked in the sheet that closes after the sheet went away opens nothing.
    @Test
    public void adClosingAfterTheSheetWentAwayOpensNothing() throws Exception {
        InterstitialAdListener[] listener = {null};
        fanInterstitial(new boolean[1], listener);
        try (TestSite site = new TestSite()) {
            history(site);
            // Second 21 is past the 20 s limit. The listener slot is only filled once tapping a
            // chapter has shown the interstitial, which the call at the dismiss step relies on.
            ReadingActivity.Companion.setSecond(21);
            GlobalsKt.setChangeChapter(1);
            ReadingActivity activity = read(2);
            BottomSheetChapter sheet = (BottomSheetChapter) menu(activity, R.id.menu_chapter, BottomSheetChapter.class);
            RecyclerView list = sheet.requireView().findViewById(R.id.list_chapter_in_reading);
            lay(list);
            list.getChildAt(2).performClick();
            // The sheet is closed before the ad is, so the dismiss callback finds it gone.
            sheet.dismiss();
            shadowOf(getMainLooper()).idle();
            listener[0].onInterstitialDismissed(null);
            assertFalse(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            // Resets the ad and both statics so later tests start from second 1 and no chapter
            // change.
            AdsUtils.INSTANCE.setFanInterstitial(null);
            ReadingActivity.Companion.setSecond(1);
            GlobalsKt.setChangeChapter(0);
        }
    }
}
