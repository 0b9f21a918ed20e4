/*
 * Chains activities: the intent each activity starts becomes the next one to build. The chain
 * stops when no activity is started, when the class is absent from the build, or when the shared
 * time budget runs out. One deadline covers the whole chain, so a slow early screen leaves less
 * time for later ones.
 */
package com.android.apps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of starting the app (run with `mvn test -Dtest=Launcher`): Robolectric creates the
 * Application from the manifest; this starts the manifest's launcher activity, runs the main looper as a
 * device would, follows each activity the app starts, prints it and saves a screenshot under target/launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /**
     * Wall-clock budget in milliseconds for the whole chain; it can be set with -Dlauncher.millis
     * and defaults to 30000.
     */
    private static final long RUN_MILLIS = Long.getLong("launcher.millis", 30000);

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // This is null when the package has no launcher activity, and then the loop never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File out = new File("target/launcher");
        out.mkdirs();
        int reached = 0;
        long end = System.currentTimeMillis() + RUN_MILLIS;
        while (intent != null && System.currentTimeMillis() < end) {
            Class<? extends Activity> type;
            try {
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("Not in this build: " + intent.getComponent().getClassName());
                return;
            }
            // setup takes the activity through create, start, resume and visible, so its window is
            // attached before the wait and the screenshot.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("Activity " + (++reached) + ": " + type.getName());
            // Reset so that the inner loop waits for a start made after this activity was set up.
            intent = null;
            // Each round sleeps 50 ms of real time and advances the main looper's clock by 50 ms,
            // so posts with a delay fire roughly as they would on a device.
            while (intent == null && !activity.isFinishing() && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                intent = shadowOf(activity).getNextStartedActivity();
            }
            screenshot(activity, new File(out, reached + "-" + type.getSimpleName() + ".png"));
            // If the activity was already finishing after setup, the wait loop never polled, so
            // the intent it started is read here.
            if (intent == null) {
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View view = activity.getWindow().getDecorView();
        // createBitmap rejects a width or height of zero, which a decor view that was never laid
        // out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  screenshot: " + file.getPath());
    }
}
