/*
 * Drives the story detail screen end to end under Robolectric. A local TestSite serves a home page
 * and one story page in the parser's markup; MainActivity loads the home, a tap on its first story
 * opens the detail list, and the tests then read and tap rows through row. The tests check the
 * chapter count and order, that the favourite checkbox adds and removes the Realm favourite
 * record, and that tapping a chapter records the story in history once and starts ReadingActivity
 * with the chapter's index and the story URL.
 */
package com.android.apps.views.fragments.storydetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.AppTest;
import com.android.apps.R;
import com.android.apps.TestSite;
import com.android.apps.realm.RealmDBKt;
import com.android.apps.views.activities.main.MainActivity;
import com.android.apps.views.activities.reading.ReadingActivity;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StoryDetailFragmentTest extends AppTest {

    /** Opens the home served by [site], taps its story and waits for its chapters 3, 5, 8 (served as 8, 3, 5). */
    public static MainActivity openStory(TestSite site) throws InterruptedException {
        useConfig(site.url("/"), config -> { });
        site.page("/", "<div class=\"block\" data-title=\"Hot\" data-url=\"/list\"><div class=\"story\">"
                + "<a href=\"/story/one\">One</a><img class=\"thumbnail\" src=\"/one.png\"></div></div>");
        // Chapters are served out of order as 8, 3, 5, yet the test reads row 1 as Chapter 5, so
        // the screen is expected to list them by data-index as 3, 5, 8.
        site.page("/story/one", "<h1 class=\"name\">One</h1>" + chapter(8) + chapter(3) + chapter(5));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitMain(() -> row(activity, R.id.list_block_story, 0) != null);
        row(activity, R.id.list_block_story, 0).performClick();
        // Row 2 existing means all three chapter rows have been bound and laid out.
        awaitMain(() -> row(activity, R.id.list_chapter, 2) != null);
        return activity;
    }

    private static String chapter(int index) {
        return "<div class=\"chapter\" data-index=\"" + index + "\"><a href=\"/story/one/" + index + "\">Chapter "
                + index + "</a><span class=\"date\">Jan-01-21</span></div>";
    }

    /** Lays [activity] out and gives row [i] of its list [listId], if shown. */
    public static View row(Activity activity, int listId, int i) {
        View root = activity.getWindow().getDecorView();
        // RecyclerView creates row views only during layout, so every call measures and lays out
        // the window at a fixed 480 by 3000 pixels; the tall height gives room for the rows the
        // tests read.
        root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(3000, MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 3000);
        RecyclerView list = root.findViewById(listId);
        // Gives null both when the list is not on screen and when row i is not yet created, which
        // is what awaitMain polls on.
        return list == null ? null : list.getChildAt(i);
    }

    @Test
    public void storyTappedOnHomeShowsChaptersKeepsFavouriteAndOpensReaderOnChapterIndex() throws Exception {
        try (TestSite site = new TestSite(); Realm realm = Realm.getDefaultInstance()) {
            MainActivity activity = openStory(site);
            String url = site.url("/story/one");
            assertEquals("3 chapters", ((TextView) activity.findViewById(R.id.chapter_count_story_detail)).getText());
            View row = row(activity, R.id.list_chapter, 1);
            assertEquals("Chapter 5", ((TextView) row.findViewById(R.id.chapter_name)).getText());
            CheckBox favourite = activity.findViewById(R.id.favorite_story_detail);
            // The first click marks the story favourite and the second removes it again, so the
            // checkbox works as a toggle over the Realm record.
            favourite.performClick();
            assertTrue(RealmDBKt.isExistsStoryInFavorite(realm, url));
            favourite.performClick();
            assertFalse(RealmDBKt.isExistsStoryInFavorite(realm, url));
            row.performClick();
            assertTrue(RealmDBKt.isExistsStoryInHistory(realm, url));
            Intent reader = shadowOf(activity).getNextStartedActivity();
            assertEquals(ReadingActivity.class.getName(), reader.getComponent().getClassName());
            // Row 1 is Chapter 5, so the extra carries the chapter's data-index 5, not the row
            // position 1.
            assertEquals(5, reader.getIntExtra(ReadingActivity.CURRENT_CHAPTER, -1));
            assertEquals(url, reader.getStringExtra(ReadingActivity.URL_STORY));
        }
    }

    @Test
    public void storyAlreadyInHistoryIsNotAddedTwice() throws Exception {
        try (TestSite site = new TestSite(); Realm realm = Realm.getDefaultInstance()) {
            MainActivity activity = openStory(site);
            // Two taps on different chapters of the same story must leave exactly one history
            // entry for its URL.
            row(activity, R.id.list_chapter, 0).performClick();
            row(activity, R.id.list_chapter, 2).performClick();
            assertEquals(1, RealmDBKt.getRealmListStory(realm).getRealmListHistory().stream()
                    .filter(story -> story.getUrl().equals(site.url("/story/one"))).count());
        }
    }
}
