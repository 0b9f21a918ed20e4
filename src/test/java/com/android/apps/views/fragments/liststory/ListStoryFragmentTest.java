/*
 * Runs MainActivity and checks ListStoryFragment for the favourites and recently-read lists backed
 * by Realm. The tests cover what tapping a story opens, deleting history after confirmation,
 * sorting and searching favourites, and rebuilding a story's chapters from downloaded folders
 * offline or from its source page online. The helpers read the list by laying out the whole window
 * and collecting the name text of each bound row. They open menus and dialogs through their views,
 * idling the main looper so fragment changes commit.
 */
package com.android.apps.views.fragments.liststory;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.AppTest;
import com.android.apps.R;
import com.android.apps.TestSite;
import com.android.apps.extensions.ChangeLanguage;
import com.android.apps.extensions.FunctionsKt;
import com.android.apps.model.Chapter;
import com.android.apps.model.GlobalsKt;
import com.android.apps.model.Story;
import com.android.apps.realm.RealmDBKt;
import com.android.apps.utils.ads.AdsUtils;
import com.android.apps.views.activities.main.MainActivity;
import com.android.apps.views.activities.reading.ReadingActivity;
import com.android.apps.views.fragments.dialogfragment.DialogSortStories;
import com.android.apps.views.fragments.storydetail.StoryDetailFragment;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ListStoryFragmentTest extends AppTest {
    private Realm realm;
    private MainActivity main;

    @Before
    public void start() {
        // A fresh Realm handle and a set-up MainActivity for each test.
        realm = Realm.getDefaultInstance();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Story story(String name, long time, int... chapters) {
        Story s = new Story();
        s.setName(name);
        s.setUrl("http://127.0.0.1:1/" + name);
        s.setRecentlyRead(new Date(time));
        s.setNewChapterAt(time);
        // Each listed index becomes a chapter linking to url/index.
        for (int i : chapters) s.getChapters().add(new Chapter(i, "Chapter " + i, s.getUrl() + "/" + i, "", false));
        return s;
    }

    /**
     * Fires a toolbar item and returns whatever fragment then fills the main container.
     */
    private Fragment menu(int toolbar, int item) {
        ((Toolbar) main.findViewById(toolbar)).getMenu().performIdentifierAction(item, 0);
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main);
    }

    private List<String> names() {
        View decor = main.getWindow().getDecorView();
        // Laying out the window at 1500 by 1500 makes the list bind rows; only rows that fit are
        // read.
        int spec = View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY);
        decor.measure(spec, spec);
        decor.layout(0, 0, 1500, 1500);
        RecyclerView list = main.findViewById(R.id.list_story);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name_story)).getText().toString());
        }
        return names;
    }

    /**
     * The row clicked is the name's position in the laid-out list.
     */
    private Fragment tap(String name) {
        ((RecyclerView) main.findViewById(R.id.list_story)).getChildAt(names().indexOf(name)).performClick();
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main);
    }

    /**
     * Clicks a button of the latest AlertDialog, then lets the result run.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void listsOpenDetailOrContinueReading() {
        Story read = story("Read", 1, 1, 2, 3);
        read.setCurrentChapter(3);
        RealmDBKt.addHistory(realm, read);
        RealmDBKt.addFavorite(realm, story("Fav", 1, 1));
        // The count starts at 1. Opening a detail raises it to 2, and continuing to read leaves it
        // at 2.
        AdsUtils.INSTANCE.setCount(1);
        menu(R.id.toolbar_main, R.id.menu_favorites);
        assertEquals(List.of("Fav"), names());
        assertEquals(StoryDetailFragment.class, tap("Fav").getClass());
        assertEquals(2, AdsUtils.INSTANCE.getCount());
        menu(R.id.toolbar_main, R.id.menu_recently_read);
        assertEquals(List.of("Read"), names());
        tap("Read");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadingActivity.class.getName(), intent.getComponent().getClassName());
        // A recently-read story resumes at its current chapter, 3.
        assertEquals(3, intent.getIntExtra("CURRENT_CHAPTER", 0));
        assertEquals(2, AdsUtils.INSTANCE.getCount());
    }

    @Test
    public void deleteHistoryOnlyOnYes() {
        RealmDBKt.addHistory(realm, story("Old", 1));
        RealmDBKt.addHistory(realm, story("New", 2));
        menu(R.id.toolbar_main, R.id.menu_recently_read);
        // Most recent first: New at time 2 comes before Old at time 1.
        assertEquals(List.of("New", "Old"), names());
        menu(R.id.toolbar_list_story, R.id.delete_history);
        // No keeps both entries; Yes empties both the list and the stored history.
        answer(BUTTON_NEGATIVE);
        assertEquals(List.of("New", "Old"), names());
        menu(R.id.toolbar_list_story, R.id.delete_history);
        answer(BUTTON_POSITIVE);
        assertEquals(List.of(), names());
        assertEquals(0, RealmDBKt.getRealmListStory(realm).getRealmListHistory().size());
    }

    @Test
    public void sortAndSearchFavourites() {
        RealmDBKt.addFavorite(realm, story("b", 3));
        RealmDBKt.addFavorite(realm, story("A", 1));
        RealmDBKt.addFavorite(realm, story("c", 2));
        ListStoryFragment list = (ListStoryFragment) menu(R.id.toolbar_main, R.id.menu_favorites);
        // Favourites first appear ordered by name.
        assertEquals(List.of("A", "b", "c"), names());
        menu(R.id.toolbar_list_story, R.id.sort_favorites);
        DialogSortStories sort = (DialogSortStories) list.getChildFragmentManager().findFragmentByTag(DialogSortStories.class.getName());
        ((AlertDialog) sort.getDialog()).getListView().performItemClick(null, 2, 2);
        // Item 2 of the sort dialog orders by newest chapter: b at 3, c at 2, A at 1, and the
        // label reports it.
        idle();
        assertEquals(List.of("b", "c", "A"), names());
        assertEquals("Sorted by newest chapter", ((TextView) main.findViewById(R.id.sort_list_story)).getText().toString());
        ((SearchView) main.findViewById(R.id.search_list_story)).setQuery("C", false);
        // The query C matches c, so the search ignores case.
        assertEquals(List.of("c"), names());
    }

    @Test
    public void offlineRebuildFromFoldersNeedsPermission() {
        ChangeLanguage.INSTANCE.getLocaleContext(main); // the context the splash keeps
        Story off = story("Off", 1);
        RealmDBKt.addHistory(realm, off);
        // No active network forces the offline rebuild.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String folder = GlobalsKt.getROOT_PATH() + "/" + FunctionsKt.md5(off.getUrl());
        // Folders for chapters 3 and 5 are the only source of chapters.
        new File(folder, "chapter_3").mkdirs();
        new File(folder, "chapter_5").mkdirs();
        menu(R.id.toolbar_main, R.id.menu_recently_read);
        tap("Off");
        // Confirming without storage permission sends the user to the app's settings page.
        answer(BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        // Once the permission is granted, the same tap rebuilds the story and opens its detail.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        assertEquals(StoryDetailFragment.class, tap("Off").getClass());
        // Chapters 3 and 5 were rebuilt; the sum 8 holds in either order.
        assertEquals(8, off.getChapters().get(0).getIndex() + off.getChapters().get(1).getIndex());
    }

    @Test
    public void onlineRebuildGetsChaptersFromSource() throws Exception {
        ChangeLanguage.INSTANCE.getLocaleContext(main); // the context the splash keeps
        try (TestSite site = new TestSite()) {
            // A source page with a name heading and one chapter link at index 1.
            site.page("/story/on", "<h1 class=\"name\">On</h1><div class=\"chapter\" data-index=\"1\"><a href=\"/story/on/1\">Chapter 1</a></div>");
            Story on = story("On", 1);
            on.setUrl(site.url("/story/on"));
            RealmDBKt.addHistory(realm, on);
            menu(R.id.toolbar_main, R.id.menu_recently_read);
            tap("On");
            // The rebuild fetches the page asynchronously, so the test waits for the detail
            // fragment.
            awaitMain(() -> main.getSupportFragmentManager().findFragmentById(R.id.main) instanceof StoryDetailFragment);
            // The relative href resolves against the site into the stored chapter link.
            assertEquals(site.url("/story/on/1"), on.getChapters().get(0).getChapterLink());
        }
    }
}
