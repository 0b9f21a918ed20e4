package com.android.apps.views.activities.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.android.apps.AppTest;
import com.android.apps.R;
import com.android.apps.TestSite;
import com.android.apps.model.Story;
import com.android.apps.realm.RealmDBKt;
import com.android.apps.views.activities.reading.ReadingActivity;
import com.android.apps.views.activities.splashscreen.SplashScreenActivity;
import com.android.apps.views.fragments.storydetail.StoryDetailFragment;

import io.realm.Realm;

import java.net.URLEncoder;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StoryLinkTest extends AppTest {

    /** The story whose detail MainActivity shows when started with [intent]. */
    private static Story detail(Intent intent) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The fragment in R.id.main is cast to StoryDetailFragment, so any other fragment there
        // fails the test.
        awaitMain(() -> main.getSupportFragmentManager().findFragmentById(R.id.main) != null);
        return ((StoryDetailFragment) main.getSupportFragmentManager().findFragmentById(R.id.main)).getStory();
    }

    @Test
    public void reminderAfterReadingOpensTheStoryThroughTheSplash() throws Exception {
        try (TestSite site = new TestSite()) {
            site.page("/story/two", "<h1 class=\"name\">Two</h1>");
            useConfig(site.url("/"), c -> { });
            Application app = RuntimeEnvironment.getApplication();
            Story story = new Story();
            story.setName("One");
            // The URL carries a two-parameter query, so "?a=1&b=2" must survive intact through the
            // notification and the splash screen.
            story.setUrl(site.url("/story/one?a=1&b=2"));
            try (Realm realm = Realm.getDefaultInstance()) {
                RealmDBKt.addHistory(realm, story);
            }
            // Opening the reader for a story in history schedules the reminder alarm read below.
            Robolectric.buildActivity(ReadingActivity.class,
                    new Intent(app, ReadingActivity.class).putExtra(ReadingActivity.URL_STORY, story.getUrl())).setup();
            // Sends the alarm's PendingIntent directly; idling the main looper lets its receiver
            // run and post the notification.
            shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
            shadowOf(Looper.getMainLooper()).idle();
            List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
            assertEquals(1, posted.size());
            assertEquals("One", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            posted.get(0).contentIntent.send();
            Intent link = shadowOf(app).getNextStartedActivity();
            // The tapped notification's intent must resolve to the splash screen rather than going
            // straight to MainActivity.
            assertEquals(SplashScreenActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, link).setup().get();
            awaitTimed(() -> shadowOf(splash).peekNextStartedActivity() != null);
            assertEquals(story.getUrl(), detail(shadowOf(splash).getNextStartedActivity()).getUrl());
            // A story not in history is fetched from its source.
            Uri other = Uri.parse("manga://story?url=" + URLEncoder.encode(site.url("/story/two"), "UTF-8"));
            // Two's name comes from the h1 on its page.
            assertEquals("Two", detail(new Intent(Intent.ACTION_VIEW, other)).getName());
        }
    }
}
