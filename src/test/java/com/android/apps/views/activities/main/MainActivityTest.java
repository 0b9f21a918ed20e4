/*
 * Runs MainActivity against a local TestSite and checks the home list: which rows it holds (as
 * adapter view types) under a given config and location, and where its links lead. home() applies
 * config edits, starts the activity and waits for the list to settle. laid() and find() lay out
 * the window and locate a TextView by its exact text, so clicks land on real views. The site's
 * home page has one "New Updates" block holding story "One", and tests add further pages before
 * calling home().
 */
package com.android.apps.views.activities.main;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.AppTest;
import com.android.apps.R;
import com.android.apps.TestSite;
import com.android.apps.model.Story;
import com.android.apps.realm.RealmDBKt;
import com.android.apps.repository.location.LocationRepository;
import com.android.apps.views.activities.LatestMangasReleasedActivity;
import com.android.apps.views.activities.ViewAllStoryActivity;
import com.android.apps.views.fragments.storydetail.StoryDetailFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTest {
    /**
     * One site per test instance, built in the constructor and closed after each test.
     */
    private final TestSite site;

    public MainActivityTest() throws Exception {
        site = new TestSite().page("/", "<div class=\"block\" data-title=\"New Updates\" data-url=\"/new\">"
                + story("one", "One") + "</div>");
    }

    @After
    public void closeSite() {
        site.close();
    }

    /**
     * Returns HTML for one story link to /story/<path>, with [name] as its text.
     */
    private static String story(String path, String name) {
        return "<div class=\"story\"><a href=\"/story/" + path + "\">" + name + "</a></div>";
    }

    /**
     * Returns a detail page named "S" with [count] chapters numbered 1 to count, each linking to
     * /c<i>; for example, chapters(2) gives indexes 1 and 2.
     */
    private static String chapters(int count) {
        StringBuilder page = new StringBuilder("<h1 class=\"name\">S</h1>");
        for (int i = 1; i <= count; i++) {
            page.append("<div class=\"chapter\" data-index=\"").append(i).append("\"><a href=\"/c").append(i).append("\">C</a></div>");
        }
        return page.toString();
    }

    /** Lays out the activity's window, tall enough for every row. */
    private static View laid(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Exact specs fix the window at 480 by 4000 pixels, whatever the activity's content asks
        // for.
        decor.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        decor.layout(0, 0, 480, 4000);
        return decor;
    }

    /**
     * Searches depth-first from [root] for the first TextView whose text equals [text], and
     * returns null when none matches, including when the row is not laid out.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Lists the adapter's view type for each position in order, which is how the tests describe
     * the home rows.
     */
    private static List<Integer> rows(MainActivity main) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) main.findViewById(R.id.list_home)).getAdapter();
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) types.add(adapter.getItemViewType(i));
        return types;
    }

    /** The main screen once its home is shown and the native ad row (type 3) has failed; no pro block (IAP off). */
    private MainActivity home(Consumer<JsonObject> edit) throws Exception {
        // IAP is turned off after the test's own edits, so the pro block never appears in these
        // lists.
        useConfig(site.url("/"), edit.andThen(c -> c.addProperty("enableIAP", false)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Type 3 is the native ad row; while it is still present, the list is still changing.
        awaitTimed(() -> !rows(main).isEmpty() && !rows(main).contains(3));
        return main;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the last started activity is of [type], then builds that activity from the
        // same intent, extras included.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void homeOpensListingsAndStoryDetail() throws Exception {
        // The latest listing shows the story from /new?page=2 and the full listing the one from
        // /?page=1, so each story is found only if that page was requested.
        site.page("/new?page=2", story("two", "Two")).page("/?page=1", story("three", "Three")).page("/story/one", chapters(1));
        MainActivity main = home(c -> { });
        find(laid(main), "More").performClick();
        Activity latest = follow(main, LatestMangasReleasedActivity.class);
        awaitMain(() -> find(laid(latest), "Two") != null);
        find(laid(main), "View All").performClick();
        Activity all = follow(main, ViewAllStoryActivity.class);
        awaitMain(() -> find(laid(all), "Three") != null);
        ((View) find(laid(main), "One").getParent()).performClick();
        // The story's title text sits inside its clickable row, so the click above goes to the
        // title's parent; the detail fragment then fills R.id.main.
        awaitMain(() -> main.getSupportFragmentManager().findFragmentById(R.id.main) instanceof StoryDetailFragment);
        StoryDetailFragment detail = (StoryDetailFragment) main.getSupportFragmentManager().findFragmentById(R.id.main);
        assertEquals(site.url("/story/one"), detail.getStory().getUrl());
    }

    @Test
    public void optionalRowsOnlyUnderTheirConditions() throws Exception {
        LocationRepository location = LocationRepository.Companion.getInstance(RuntimeEnvironment.getApplication());
        location.updateLocation("VN");
        Consumer<JsonObject> vn = c -> {
            c.getAsJsonObject("internalAd").getAsJsonObject("ads").add("VN", JsonParser.parseString("{\"title\":\"VN App\"}"));
            c.add("missionCountries", JsonParser.parseString("[\"VN\"]"));
        };
        // In VN, with a VN internal ad and VN as a mission country, the list is 0, 2, 1, 5 and
        // shows the VN ad's title. In US, type 2 drops out and "Comics Reader" appears instead.
        // With the internal ad disabled, type 0 drops out too.
        MainActivity main = home(vn);
        assertEquals(asList(0, 2, 1, 5), rows(main));
        assertNotNull(find(laid(main), "VN App"));
        location.updateLocation("US");
        main = home(vn);
        assertEquals(asList(0, 1, 5), rows(main));
        assertNotNull(find(laid(main), "Comics Reader"));
        assertEquals(asList(1, 5), rows(home(c -> c.getAsJsonObject("internalAd").addProperty("enable", false))));
    }

    @Test
    public void favoritesWithNewChaptersGetTheirRowAndDot() throws Exception {
        site.page("/story/one", chapters(2)).page("/story/two", chapters(1));
        try (Realm realm = Realm.getDefaultInstance()) {
            for (String name : asList("One", "Two")) {
                Story story = new Story();
                story.setName(name);
                story.setUrl(site.url("/story/" + name.toLowerCase()));
                // Each favourite is saved with one chapter. One's page now has two and Two's has
                // one, so only One has new chapters.
                story.setChapterCount(1);
                RealmDBKt.addFavorite(realm, story);
            }
        }
        MainActivity main = home(c -> { });
        // The row of type 6 is awaited on its own after home settles, and once present it leads
        // the list.
        awaitMain(() -> rows(main).contains(6));
        assertEquals(asList(6, 0, 1, 5), rows(main));
        // Two has no new chapter, so it appears nowhere on the home screen.
        assertNull(find(laid(main), "Two"));
        ((Toolbar) main.findViewById(R.id.toolbar_main)).getMenu().performIdentifierAction(R.id.menu_favorites, 0);
        awaitMain(() -> find(laid(main).findViewById(R.id.main), "Two") != null);
        View list = main.findViewById(R.id.main);
        // On the favourites screen, One's row shows the dot and Two's does not.
        assertEquals(View.VISIBLE, ((View) find(list, "One").getParent()).findViewById(R.id.dot).getVisibility());
        assertEquals(View.GONE, ((View) find(list, "Two").getParent()).findViewById(R.id.dot).getVisibility());
    }
}
