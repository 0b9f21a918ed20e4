/*
 * Tests the force-actions dialog, which lists rate, install and subscribe actions not yet done and
 * drops each once it is done. show hands models to ForceActions.show and takes the rows container
 * from the latest dialog. press taps a row's button and idles the main looper, and nextStarted
 * takes the next intent started through the application, checking it is a VIEW with NEW_TASK.
 * save() marks an action done and check() reads that back, and the last test reads the
 * force_actions preferences file after flushing queued writes.
 */
package com.android.library.force.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.QueuedWork;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.apps.AppTest;
import com.android.library.force.action.install.InstallAction;
import com.android.library.force.action.models.ForceActionModel;
import com.android.library.force.action.rate.RateAction;
import com.android.library.force.action.subsribe.SubscribeAction;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ForceActionsTest extends AppTest {
    /**
     * The first argument is the id used in store and channel addresses, the second the name put in
     * the title, the third the kind; RATE carries no id, and its store address uses the app's own
     * package.
     */
    private static final ForceActionModel RATE = new ForceActionModel(null, "", "rate");
    private static final ForceActionModel INSTALL = new ForceActionModel("com.other.app", "Other App", "install");
    private static final ForceActionModel SUBSCRIBE = new ForceActionModel("UC123", "Manga Channel", "subscribe");

    private Activity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Shows the dialog for the models and returns its rows. */
    private ViewGroup show(ForceActionModel... models) {
        ForceActions.Companion.show(activity, Arrays.asList(models));
        // The dialog shown last in this test; its rows container is kept, so later asserts see
        // rows removed from the same view.
        return ShadowDialog.getLatestDialog().findViewById(R.id.force_actions);
    }

    private static List<String> titles(ViewGroup rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.force_action_title)).getText().toString());
        }
        return titles;
    }

    private static void press(ViewGroup rows, int index) {
        rows.getChildAt(index).findViewById(R.id.force_action_button).performClick();
        // Idling runs the work the click posted to the main thread before the test asserts on
        // rows, intents or the dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Uri nextStarted() {
        // Taken from the application, and the NEW_TASK flag is checked with it.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent.getData();
    }

    @Test
    public void dialogListsActionsNotDone() {
        new SubscribeAction(activity, new ForceActionModel("UC9", "Done Channel", "subscribe")).save();
        // Of the four models, Done Channel was saved as done above, so only three rows remain, in
        // the order the models were given.
        ViewGroup rows = show(RATE, INSTALL, new ForceActionModel("UC9", "Done Channel", "subscribe"), SUBSCRIBE);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("Rate this app 5 stars", "Install Other App", "Subscribe to Manga Channel on YouTube"),
                titles(rows));
        // Row 1 is the install row, and its button reads Install.
        assertEquals("Install", ((TextView) rows.getChildAt(1).findViewById(R.id.force_action_button)).getText().toString());
    }

    @Test
    public void rateOpensStoreOfOwnAppAndIsRemembered() {
        ViewGroup rows = show(RATE, SUBSCRIBE);
        press(rows, 0);
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted().toString());
        assertTrue(new RateAction(activity, RATE).check());
        // The rate row is removed while the dialog stays open because one action is left.
        assertEquals(Arrays.asList("Subscribe to Manga Channel on YouTube"), titles(rows));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void subscribeOpensChannelAndIsRememberedAndTheLastCloses() {
        ViewGroup rows = show(SUBSCRIBE);
        press(rows, 0);
        assertEquals("https://www.youtube.com/channel/UC123", nextStarted().toString());
        assertTrue(new SubscribeAction(activity, SUBSCRIBE).check());
        // Once the only remaining action is done, the dialog closes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void installIsDoneWhenItsPackageIsAdded() {
        ViewGroup rows = show(INSTALL);
        press(rows, 0);
        assertEquals("market://details?id=com.other.app", nextStarted().toString());
        // A package added under another name leaves the dialog open; only the package named in the
        // model's id marks the install done.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.unrelated")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.app")));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(new InstallAction(activity, INSTALL).check());
    }

    @Test
    public void noDialogWhenAllAreDoneOrInstalled() {
        // The package counts as installed in the shadow package manager without any save, so
        // INSTALL is already done.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.other.app";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        // The app's own package is set before RATE is saved, as RATE carries no id of its own.
        ForceActions.Companion.setPackageId(activity.getPackageName());
        new RateAction(activity, RATE).save();
        ForceActions.Companion.show(activity, Arrays.asList(RATE, INSTALL));
        // Both actions count as done, so no dialog is shown at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    // An action done after another of its kind reaches the preferences file, so it stays done after a restart.
    @Test
    public void actionsDoneAfterOthersAreWrittenToTheFile() throws Exception {
        ForceActions.Companion.setPackageId(activity.getPackageName());
        new RateAction(activity, RATE).save();
        new RateAction(activity, new ForceActionModel("com.rated.app", "", "rate")).save();
        new InstallAction(activity, new ForceActionModel("com.first.app", "First", "install")).save();
        new InstallAction(activity, INSTALL).save();
        new SubscribeAction(activity, new ForceActionModel("UC9", "Done Channel", "subscribe")).save();
        new SubscribeAction(activity, SUBSCRIBE).save();
        // QueuedWork.waitToFinish blocks until queued SharedPreferences writes reach the file, so
        // the read below sees them.
        QueuedWork.waitToFinish();
        String file = Files.readString(activity.getSharedPreferencesPath("force_actions").toPath());
        for (String id : Arrays.asList("com.rated.app", "com.other.app", "UC123")) {
            // ">id<" matches the id as the whole text of an element in the XML preferences file;
            // the file is the failure message, so a miss shows its contents.
            assertTrue(file, file.contains(">" + id + "<"));
        }
    }
}
