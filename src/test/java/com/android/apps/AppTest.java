package com.android.apps;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;

import com.android.apps.extensions.DownloadChapterWorker;
import com.android.apps.extensions.FunctionsKt;
import com.android.apps.repository.config.ConfigRepository;
import com.android.apps.utils.prefs.Preferences;
import com.android.apps.utils.prefs.PreferencesExtensionsKt;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's Robolectric tests. Robolectric starts the manifest's Application for every test, in one
 * process: the singletons a new process would not have (WorkManager's and its trackers, ConfigRepository's, the
 * download worker's WorkManager) are cleared after
 * each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void clearSingletons() throws Exception {
        clearStatic(WorkManagerImpl.class, "sDefaultInstance");
        clearStatic(WorkManagerImpl.class, "sDelegatedInstance");
        clearStatic(Trackers.class, "sInstance");
        clearStatic(ConfigRepository.class, "INSTANCE");
        clearStatic(DownloadChapterWorker.class, "workManager");
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Caches the asset config, changed by [edit], as the last fetched config (every source reading [site]),
     * and loads it through ConfigRepository as the splash does offline.
     */
    protected static void useConfig(String site, Consumer<JsonObject> edit) {
        JsonObject config = JsonParser.parseString(
                FunctionsKt.readAssets(RuntimeEnvironment.getApplication(), "config.json")).getAsJsonObject();
        for (JsonElement source : config.getAsJsonArray("sources")) {
            source.getAsJsonObject().addProperty("site", site);
        }
        edit.accept(config);
        PreferencesExtensionsKt.put(Preferences.INSTANCE.getDefault(),
                "com.android.apps.utils.default.UIConfig.data", config.toString());
        ConfigRepository.getInstance().fetchConfig(RuntimeEnvironment.getApplication(), false).blockingFirst();
    }

    /** Runs the main looper until [done] holds (background loads post back to it), for at most 10 s. */
    protected static void awaitMain(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            Thread.sleep(20);
        }
    }

    /** As awaitMain, with the main clock moving 100 ms a poll: the ad SDKs answer after a delay. */
    protected static void awaitTimed(BooleanSupplier done) throws InterruptedException {
        awaitMain(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }
}
