/*
 * Checks that a story whose source config selects readingView v2 is routed by startReading to
 * MangaViewerActivity. It also checks that the viewer's view model loads the chapter's image URLs
 * scraped from a local TestSite page, and that the chapter controls inside MangaViewReading start
 * a new activity only for a chapter that exists. The story is put into Realm history first,
 * because startReading is given only a chapter number and the story URL.
 */
package com.android.apps.views.activities.reading;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.android.apps.AppTest;
import com.android.apps.R;
import com.android.apps.TestSite;
import com.android.apps.extensions.FunctionsKt;
import com.android.apps.model.Chapter;
import com.android.apps.model.Story;
import com.android.apps.realm.RealmDBKt;
import com.apps.library.manga_reading_view.view.MangaViewReading;

import io.realm.Realm;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MangaViewerActivityTest extends AppTest {

    // A story of the en source (readingView v2) opens in the new view with its images; 0 and past-last are ignored.
    @Test
    public void opensChapterImagesInNewViewAndPicksOnlyExistingChapters() throws Exception {
        try (TestSite site = new TestSite()) {
            // Chapter 1's page holds two img tags of class page, and both image paths are served
            // as well.
            site.page("/one/1", "<img class=\"page\" src=\"/1/0.png\"><img class=\"page\" src=\"/1/1.png\">")
                    .image("/1/0.png").image("/1/1.png");
            useConfig(site.url("/"), config -> config.getAsJsonArray("sources").get(0).getAsJsonObject()
                    .addProperty("readingView", "v2"));
            String url = site.url("/story/one");
            Story story = new Story();
            story.setUrl(url);
            // Two chapters with indexes 1 and 2, so only 1 and 2 are valid targets for go-to.
            for (int i = 1; i <= 2; i++) {
                story.getChapters().add(new Chapter(i, "Chapter " + i, site.url("/one/" + i), "", false));
            }
            RealmDBKt.addHistory(Realm.getDefaultInstance(), story);
            Activity from = Robolectric.buildActivity(Activity.class).get();
            FunctionsKt.startReading(from, 1, url);
            Intent intent = shadowOf(from).getNextStartedActivity();
            assertEquals(MangaViewerActivity.class.getName(), intent.getComponent().getClassName());
            MangaViewerActivity viewer = Robolectric.buildActivity(MangaViewerActivity.class, intent).setup().get();
            // The image list arrives asynchronously, so the test waits until the LiveData holds a
            // value before comparing it.
            awaitMain(() -> viewer.getStoryViewModel().getListImage().getValue() != null);
            assertEquals(Arrays.asList(site.url("/1/0.png"), site.url("/1/1.png")),
                    viewer.getStoryViewModel().getListImage().getValue());
            // Advancing the main looper's clock by one second lets posted work settle before the
            // adapter is read.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            MangaViewReading view = viewer.getMangaViewReading();
            // Three items for two images: the adapter holds one item beyond the images.
            assertEquals(3, view.getAdapter().getItemCount());
            // A RecyclerView binds no children until it is measured and laid out; without this the
            // chapter controls would not be found.
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
            // 0 is below the first index and 3 is past the last of two chapters, so each click
            // must start nothing.
            for (String index : new String[] {"0", "3"}) {
                ((EditText) view.findViewById(R.id.chapter_number)).setText(index);
                view.findViewById(R.id.go_chapter).performClick();
                assertNull(shadowOf(viewer).getNextStartedActivity());
            }
            // From chapter 1, next opens chapter 2.
            view.findViewById(R.id.next_chapter).performClick();
            assertEquals(2, shadowOf(viewer).getNextStartedActivity().getIntExtra(ReadingActivity.CURRENT_CHAPTER, 0));
        }
    }
}
