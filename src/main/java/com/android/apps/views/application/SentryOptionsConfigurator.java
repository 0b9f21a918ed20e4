package com.android.apps.views.application;

import kotlin.Metadata;

@Metadata(d1 = {"\u0000\u000e\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\u0010\u0000\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n\u00a2\u0006\u0002\b\u0004"}, d2 = {"<anonymous>", "", "options", "Lio/sentry/android/core/SentryAndroidOptions;", "configure"}, mv = {1, 1, 16})
final class SentryOptionsConfigurator<T extends io.sentry.core.SentryOptions> implements io.sentry.core.Sentry.OptionsConfiguration<io.sentry.android.core.SentryAndroidOptions> {
        public static final com.android.apps.views.application.SentryOptionsConfigurator INSTANCE = new SentryOptionsConfigurator<>();
        
        @java.lang.Override()
        public final void configure(@org.jetbrains.annotations.NotNull()
        io.sentry.android.core.SentryAndroidOptions options) {
                options.setBeforeSend(SentryBeforeSendFilter.INSTANCE);
        }
        
        private SentryOptionsConfigurator() {
                super();
        }
}
