package com.android.apps.views.application;

import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.core.Sentry;

import org.jetbrains.annotations.NotNull;

final class SentryOptionsConfigurator implements Sentry.OptionsConfiguration<SentryAndroidOptions> {
        public static final SentryOptionsConfigurator INSTANCE = new SentryOptionsConfigurator();
        
        @Override
        public final void configure(@NotNull
        SentryAndroidOptions options) {
                options.setBeforeSend(SentryBeforeSendFilter.INSTANCE);
        }
        
        private SentryOptionsConfigurator() {
        }
}
