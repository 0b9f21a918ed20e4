/*
 * Checks the process-wide setup done by MainApplication and its two error handlers. The app named
 * in the manifest is MainApplication, with working preferences, Realm, WorkManager and the RxJava
 * error handler. RxErrorHandler rethrows what can't be delivered, except I/O failures.
 * SentryBeforeSendFilter drops ad load failures and generic connection failures before they are
 * sent.
 */
package com.android.apps.views.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.WorkManager;

import com.android.apps.realm.RealmDBKt;
import com.android.apps.utils.ads.AdmobUtils;
import com.android.apps.utils.ads.FANUtils;
import com.android.apps.utils.prefs.Preferences;
import com.android.apps.utils.prefs.PreferencesExtensionsKt;

import io.reactivex.rxjava3.exceptions.UndeliverableException;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.realm.Realm;
import io.sentry.core.SentryEvent;
import io.sentry.core.protocol.SentryException;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import com.android.apps.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainApplicationTest extends AppTest {

    @Test
    public void applicationFromManifestStartsWhole() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        PreferencesExtensionsKt.put(Preferences.INSTANCE.getDefault(), "OPEN_APP_TIMES", 3);
        // A value written through the preference helpers reads back as 3.
        assertEquals((Object) 3, PreferencesExtensionsKt.get(Preferences.INSTANCE.getDefault(), "OPEN_APP_TIMES", 0));
        // try-with-resources closes the Realm instance this test opened.
        try (Realm realm = Realm.getDefaultInstance()) {
            assertNotNull(RealmDBKt.getRealmListStory(realm));
        }
        // The installed handler is the very singleton instance.
        assertSame(RxErrorHandler.INSTANCE, RxJavaPlugins.getErrorHandler());
        assertNotNull(WorkManager.getInstance(app));
    }

    @Test
    public void rxErrorHandlerForwardsUndeliverableCauseAndSwallowsIo() {
        AtomicReference<Throwable> caught = new AtomicReference<>();
        // The thread's handler is swapped for one that records the error, and the old one is put
        // back in finally.
        Thread.UncaughtExceptionHandler previous = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> caught.set(error));
        try {
            IllegalStateException cause = new IllegalStateException("lost");
            // The wrapper is unwrapped, so the thread handler receives the original cause.
            RxErrorHandler.INSTANCE.accept(new UndeliverableException(cause));
            assertSame(cause, caught.get());
            caught.set(null);
            // An IOException, bare or wrapped as undeliverable, is dropped without reaching the
            // thread handler.
            RxErrorHandler.INSTANCE.accept(new IOException("offline"));
            RxErrorHandler.INSTANCE.accept(new UndeliverableException(new IOException("offline")));
            assertNull(caught.get());
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void sentryFilterDropsAdFailuresAndConnectionFailures() {
        // A null result means the event is dropped; both ad exceptions are matched by their simple
        // class names.
        assertNull(SentryBeforeSendFilter.INSTANCE.execute(
                event(AdmobUtils.AdmobAdLoadFailedException.class.getSimpleName(), "no fill"), null));
        assertNull(SentryBeforeSendFilter.INSTANCE.execute(
                event(FANUtils.AdFANLoadFailedException.class.getSimpleName(), "no fill"), null));
        // Throwable with the message Connection fail! is dropped; the same type with another
        // message, or the same message on another type, comes back unchanged.
        assertNull(SentryBeforeSendFilter.INSTANCE.execute(event("Throwable", "Connection fail!"), null));
        SentryEvent other = event("Throwable", "Disk full");
        assertSame(other, SentryBeforeSendFilter.INSTANCE.execute(other, null));
        SentryEvent crash = event("IllegalStateException", "Connection fail!");
        assertSame(crash, SentryBeforeSendFilter.INSTANCE.execute(crash, null));
    }

    /**
     * Builds an event carrying one exception with the given type name and message.
     */
    private static SentryEvent event(String type, String value) {
        SentryException exception = new SentryException();
        exception.setType(type);
        exception.setValue(value);
        SentryEvent event = new SentryEvent();
        event.setExceptions(Collections.singletonList(exception));
        return event;
    }
}
