package com.android.apps.views.application;

import com.android.apps.utils.ads.AdmobUtils;
import com.android.apps.utils.ads.FANUtils;

import io.sentry.core.SentryEvent;
import io.sentry.core.SentryOptions;
import io.sentry.core.protocol.SentryException;

import java.util.Iterator;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SentryBeforeSendFilter implements SentryOptions.BeforeSendCallback {
        public static final SentryBeforeSendFilter INSTANCE = new SentryBeforeSendFilter();
        
        /**
         * Drops events whose first exception is an ad load failure or a generic
         * connection failure; every other event is sent unchanged.
         */
        @Override
        @Nullable
        public final SentryEvent execute(@NotNull
        SentryEvent event, @Nullable
        Object hint) {
                Iterator<SentryException> iterator = event.getExceptions().iterator();
                if (iterator.hasNext()) {
                        SentryException sentryException = iterator.next();
                        String admobName = AdmobUtils.AdmobAdLoadFailedException.class.getName();
                        if (!StringsKt.contains(admobName, sentryException.getType(), true)) {
                                String fanName = FANUtils.AdFANLoadFailedException.class.getName();
                                if (!StringsKt.contains(fanName, sentryException.getType(), true)) {
                                        if (!StringsKt.contains(sentryException.getType(), "Throwable", true)) {
                                                return event;
                                        }
                                        if (!StringsKt.contains(sentryException.getValue(), "Connection fail!", true)) {
                                                return event;
                                        }
                                }
                        }
                        event = null;
                }
                return event;
        }
        
        private SentryBeforeSendFilter() {
        }
}
