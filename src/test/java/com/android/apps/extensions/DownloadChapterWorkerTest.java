/*
 * Drives chapter downloads through the story detail screen. A click on a chapter row's download
 * control writes a RealmDownload record and queues WorkManager work under that record's uuid. The
 * worker then fetches the chapter page's images into a folder per story and chapter. The tests
 * check the record, the work state, the folder contents and the page the reader loads. The pro
 * value is a preference set before the story screen is opened, and the network is validated before
 * any test that needs its work to run.
 */
package com.android.apps.extensions;

import static com.android.apps.views.fragments.storydetail.StoryDetailFragmentTest.openStory;
import static com.android.apps.views.fragments.storydetail.StoryDetailFragmentTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.android.apps.AppTest;
import com.android.apps.R;
import com.android.apps.TestSite;
import com.android.apps.model.GlobalsKt;
import com.android.apps.model.RealmDownload;
import com.android.apps.realm.RealmDB;
import com.android.apps.utils.prefs.Preferences;
import com.android.apps.utils.prefs.PreferencesExtensionsKt;
import com.android.apps.views.activities.main.MainActivity;
import com.android.apps.views.activities.reading.ReadingActivity;

import io.realm.Realm;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

public class DownloadChapterWorkerTest extends AppTest {

    /**
     * Writes the "PRO_VERSION" preference; 1 marks a pro user in these tests, and the free checks
     * leave it unset.
     */
    private static void setPro(int value) {
        PreferencesExtensionsKt.put(Preferences.INSTANCE.getDefault(), "PRO_VERSION", value);
    }

    /**
     * Returns the download control in the chapter list's row at [row]. In these tests row 0 is
     * chapter 3 and row 1 is chapter 5.
     */
    private static TextView control(Activity activity, int row) {
        return row(activity, R.id.list_chapter, row).findViewById(R.id.download_chapter);
    }

    /**
     * Builds the folder a chapter is saved to: the root path, then the md5 of the story URL, then
     * "chapter_" and the index. For example, chapter 5 of /story/one ends in
     * ".../<md5>/chapter_5".
     */
    private static File folder(TestSite site, int index) {
        return new File(GlobalsKt.getROOT_PATH() + "/" + FunctionsKt.md5(site.url("/story/one")) + "/chapter_" + index);
    }

    /** WorkManager's CONNECTED needs a validated network, which Robolectric's default network is not. */
    private static void validateNetwork() {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Sets the validated capabilities on the active network.
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), validated);
    }

    /**
     * Returns the state of the first work item registered under [uniqueName]. An empty list
     * (get(0) fails) or a failed future is rethrown as an AssertionError, so the test fails with
     * the cause attached.
     */
    private static WorkInfo.State state(String uniqueName) {
        try {
            return WorkManager.getInstance(RuntimeEnvironment.getApplication())
                    .getWorkInfosForUniqueWork(uniqueName).get().get(0).getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void queuedChapterIsSavedInOrderWithProgressAndReadFromItsFolder() throws Exception {
        setPro(1);
        validateNetwork();
        try (TestSite site = new TestSite(); Realm downloads = RealmDB.INSTANCE.getRealmDownloadInstance()) {
            // The chapter page lists its images as /c, /a, /b, so the saved files must follow page
            // order rather than URL order.
            site.page("/story/one/5", "<img class=\"page\" src=\"/c\"><img class=\"page\" src=\"/a\"><img class=\"page\" src=\"/b\">")
                    .page("/a", "A").page("/b", "B").page("/c", "C");
            MainActivity activity = openStory(site);
            // One click queues chapter 5; before the worker has run, the control reads 0%.
            control(activity, 1).performClick();
            assertEquals("0%", control(activity, 1).getText().toString());
            RealmDownload record = downloads.where(RealmDownload.class).findFirst();
            assertEquals(5, record.getChapterIndex());
            // The record must have left the queue before the folder is read.
            awaitMain(() -> downloads.where(RealmDownload.class).findFirst() == null);
            assertEquals(99, record.getProgress());
            File folder = folder(site, 5);
            String[] files = folder.list();
            Arrays.sort(files);
            // Each file is named by its image's position on the page, followed by "http". So 0http
            // holds C (the first image, /c) and 2http holds B (the third image, /b).
            assertArrayEquals(new String[] {"0http", "1http", "2http"}, files);
            assertEquals("C", Files.readString(new File(folder, "0http").toPath()));
            assertEquals("B", Files.readString(new File(folder, "2http").toPath()));
            // Opening chapter 5 starts the reader from that intent. Its WebView page must
            // reference the three files by full path, in the order 0, 1, 2.
            row(activity, R.id.list_chapter, 1).performClick();
            ReadingActivity reader = Robolectric.buildActivity(ReadingActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            String page = shadowOf((WebView) reader.findViewById(R.id.web_reading)).getLastLoadDataWithBaseURL().data;
            assertTrue(page.matches("(?s).*" + folder + "/0http.*" + folder + "/1http.*" + folder + "/2http.*"));
        }
    }

    @Test
    public void existingFolderCancelCancelAllAndFreeUser() throws Exception {
        try (TestSite site = new TestSite(); Realm downloads = RealmDB.INSTANCE.getRealmDownloadInstance()) {
            MainActivity free = openStory(site);
            // With no pro value set, the download control is hidden and so is the cancel-all menu
            // item.
            assertEquals(View.GONE, control(free, 0).getVisibility());
            Toolbar toolbar = free.findViewById(R.id.toolbar_story_detail);
            assertFalse(toolbar.getMenu().findItem(R.id.cancel_all_download).isVisible());
            setPro(1);
            // A fresh story screen is opened after the preference changes, and all later checks
            // use it instead of the free one.
            MainActivity activity = openStory(site);
            // A chapter whose folder already exists counts as downloaded. Clicking it creates no
            // record and enqueues no work under the worker's class-name tag.
            assertTrue(folder(site, 3).mkdirs());
            control(activity, 0).performClick();
            assertNull(downloads.where(RealmDownload.class).findFirst());
            assertTrue(WorkManager.getInstance(RuntimeEnvironment.getApplication())
                    .getWorkInfosByTag(DownloadChapterWorker.class.getName()).get().isEmpty());
            control(activity, 1).performClick();
            // A second click on a queued chapter cancels it: its record is removed and a folder
            // made for it is deleted.
            assertTrue(folder(site, 5).mkdirs());
            control(activity, 1).performClick();
            assertFalse(folder(site, 5).exists());
            assertNull(downloads.where(RealmDownload.class).findFirst());
            control(activity, 1).performClick();
            // Two queued chapters make the cancel-all item visible, and choosing it empties the
            // download records.
            control(activity, 2).performClick();
            assertEquals(2, downloads.where(RealmDownload.class).findAll().size());
            toolbar = activity.findViewById(R.id.toolbar_story_detail);
            assertTrue(toolbar.getMenu().findItem(R.id.cancel_all_download).isVisible());
            toolbar.getMenu().performIdentifierAction(R.id.cancel_all_download, 0);
            assertTrue(downloads.where(RealmDownload.class).findAll().isEmpty());
        }
    }

    // An image answered with an error fails the chapter: no partial folder is left to count as downloaded, and its
    // record stays queued.
    @Test
    public void failedImageFailsChapterWithoutFolderAndKeepsRecord() throws Exception {
        setPro(1);
        validateNetwork();
        try (TestSite site = new TestSite(); Realm downloads = RealmDB.INSTANCE.getRealmDownloadInstance()) {
            // Only /a is served; the second image, /missing, is not.
            site.page("/story/one/5", "<img class=\"page\" src=\"/a\"><img class=\"page\" src=\"/missing\">").page("/a", "A");
            control(openStory(site), 1).performClick();
            // The record's uuid is the unique work name that state() looks up.
            String uuid = downloads.where(RealmDownload.class).findFirst().getUuid();
            awaitMain(() -> state(uuid).isFinished());
            assertEquals(WorkInfo.State.FAILED, state(uuid));
            assertFalse(folder(site, 5).exists());
            assertNotNull(downloads.where(RealmDownload.class).findFirst());
        }
    }

    // Work persisted from an earlier run (no download started since the app started) is cancelled with its chapter.
    @Test
    public void cancelStopsWorkLeftFromAnEarlierRun() throws Exception {
        // The work is enqueued directly, without the UI, with a one-hour delay so it is still
        // waiting when cancelled. getResult().get() blocks until the enqueue has completed.
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).enqueueUniqueWork("left", ExistingWorkPolicy.KEEP,
                new OneTimeWorkRequest.Builder(DownloadChapterWorker.class).setInitialDelay(1, TimeUnit.HOURS).build())
                .getResult().get();
        // The record's uuid, "left", is the unique work name given above.
        DownloadChapterWorker.Companion.cancelDownload(new RealmDownload("left", "story", "chapter", 1, 0));
        awaitMain(() -> state("left") == WorkInfo.State.CANCELLED);
    }
}
