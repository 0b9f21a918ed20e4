/*
 * Checks the Realm helper functions for story history, favourites and the separate download Realm.
 * Each test opens the default Realm before it runs and closes it after. Stories are built with
 * chapter links of the form url + "/chapter_" + index, so lookups by index can be checked through
 * their links.
 */
package com.android.apps.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.apps.model.Chapter;
import com.android.apps.model.RealmDownload;
import com.android.apps.model.Story;

import io.realm.Realm;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import com.android.apps.AppTest;

import org.junit.Test;

public class RealmDBKtTest extends AppTest {
    /**
     * Default Realm for the current test, opened in open() and closed in close() so each test has
     * its own instance.
     */
    private Realm realm;

    @Before
    public void open() {
        realm = Realm.getDefaultInstance();
    }

    @After
    public void close() {
        realm.close();
    }

    private static Story story(String url, int... indexes) {
        Story story = new Story();
        story.setUrl(url);
        for (int index : indexes) {
            story.getChapters().add(new Chapter(index, "Chapter " + index, url + "/chapter_" + index, "", false));
        }
        return story;
    }

    @Test
    public void historyAddFindIndexesAndDelete() {
        // The chapters are added out of order, so a max of 3 and a min of 1 show that the index
        // queries compare values rather than taking the first or last chapter.
        Story added = RealmDBKt.addHistory(realm, story("https://site/a", 3, 1, 2));
        assertTrue(RealmDBKt.isExistsStoryInHistory(realm, "https://site/a"));
        assertFalse(RealmDBKt.isExistsStoryInHistory(realm, "https://site/b"));
        // The lookup must return the very object that addHistory returned, not an equal copy.
        assertSame(added, RealmDBKt.getStoryInHistory(realm, "https://site/a"));
        assertEquals(Integer.valueOf(3), RealmDBKt.getMaxIndex(realm, "https://site/a"));
        assertEquals(Integer.valueOf(1), RealmDBKt.getMinIndex(realm, "https://site/a"));
        assertEquals("https://site/a/chapter_2", RealmDBKt.getLinkChapter(realm, "https://site/a", 2));
        // A story with no history gives null for its maximum index, not 0.
        assertNull(RealmDBKt.getMaxIndex(realm, "https://site/b"));
        RealmDBKt.deleteHistory(realm);
        assertFalse(RealmDBKt.isExistsStoryInHistory(realm, "https://site/a"));
    }

    @Test
    public void favouriteAddExistsDelete() {
        RealmDBKt.addFavorite(realm, story("https://site/a"));
        RealmDBKt.addAllStoryInFavorite(realm, Arrays.asList(story("https://site/a"), story("https://site/b")));
        assertEquals(2, RealmDBKt.getRealmListStory(realm).getRealmListFavorite().size());
        RealmDBKt.deleteStoryInFavorite(realm, "https://site/a");
        assertFalse(RealmDBKt.isExistsStoryInFavorite(realm, "https://site/a"));
        assertTrue(RealmDBKt.isExistsStoryInFavorite(realm, "https://site/b"));
    }

    @Test
    public void downloadProgressDeleteAndDeleteAll() {
        // Downloads live in their own Realm, which this test opens and closes itself, apart from
        // the default one.
        try (Realm downloads = RealmDB.INSTANCE.getRealmDownloadInstance()) {
            RealmDBKt.addRealmDownload(downloads, Arrays.asList(
                    new RealmDownload("u1", "https://site/a", "https://site/a/1", 1, 0),
                    new RealmDownload("u2", "https://site/a", "https://site/a/2", 2, 0),
                    new RealmDownload("u3", "https://site/a", "https://site/a/3", 3, 0)));
            RealmDBKt.updateProgress(downloads, 40, "u1");
            assertEquals(40, RealmDBKt.getRealmDownload(downloads, "u1").getProgress());
            RealmDBKt.deleteRealmDownload(downloads, "u2");
            assertNull(RealmDBKt.getRealmDownload(downloads, "u2"));
            assertEquals(2, downloads.where(RealmDownload.class).findAll().size());
            RealmDBKt.deleteAllRealmDownload(downloads);
            assertNull(RealmDBKt.getRealmDownload(downloads, "u1"));
            assertNull(RealmDBKt.getRealmDownload(downloads, "u3"));
        }
    }
}
