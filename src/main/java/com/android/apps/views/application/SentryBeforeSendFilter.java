package com.android.apps.views.application;

import com.android.apps.utils.ads.AdmobUtils;
import com.android.apps.utils.ads.FANUtils;

import io.sentry.core.protocol.SentryException;

import java.util.Iterator;

import kotlin.text.StringsKt;
import kotlin.Metadata;

@Metadata(d1 = {"\u0000\u0018\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0000\n\u0002\u0018\u0002\n\u0000\u0010\u0000\u001a\t\u0018\u00010\u0001\u00a2\u0006\u0002\b\u00022\u000b\u0010\u0003\u001a\u00070\u0001\u00a2\u0006\u0002\b\u00022\r\u0010\u0004\u001a\t\u0018\u00010\u0005\u00a2\u0006\u0002\b\u0006H\n\u00a2\u0006\u0002\b\u0007"}, d2 = {"<anonymous>", "Lio/sentry/core/SentryEvent;", "Lorg/jetbrains/annotations/NotNull;", "event", "hint", "", "Lorg/jetbrains/annotations/Nullable;", "execute"}, mv = {1, 1, 16})
final class SentryBeforeSendFilter implements io.sentry.core.SentryOptions.BeforeSendCallback {
        public static final com.android.apps.views.application.SentryBeforeSendFilter INSTANCE = new SentryBeforeSendFilter();
        
        /**
         * Drops events whose first exception is an ad load failure or a generic
         * connection failure; every other event is sent unchanged.
         */
        @java.lang.Override()
        @org.jetbrains.annotations.Nullable()
        public final io.sentry.core.SentryEvent execute(@org.jetbrains.annotations.NotNull()
        io.sentry.core.SentryEvent event, @org.jetbrains.annotations.Nullable()
        java.lang.Object hint) {
                Iterator<SentryException> iterator = event.getExceptions().iterator();
                if (iterator.hasNext()) {
                        SentryException sentryException = iterator.next();
                        String admobName = AdmobUtils.AdmobAdLoadFailedException.class.getName();
                        if (!StringsKt.contains((CharSequence) admobName, (CharSequence) sentryException.getType(), true)) {
                                String fanName = FANUtils.AdFANLoadFailedException.class.getName();
                                if (!StringsKt.contains((CharSequence) fanName, (CharSequence) sentryException.getType(), true)) {
                                        if (!StringsKt.contains((CharSequence) sentryException.getType(), (CharSequence) "Throwable", true)) {
                                                return event;
                                        }
                                        if (!StringsKt.contains((CharSequence) sentryException.getValue(), (CharSequence) "Connection fail!", true)) {
                                                return event;
                                        }
                                }
                        }
                        event = null;
                }
                return event;
        }
        
        private SentryBeforeSendFilter() {
                super();
        }
}
