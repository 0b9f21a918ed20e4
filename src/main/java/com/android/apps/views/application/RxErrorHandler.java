package com.android.apps.views.application;

import android.util.Log;

import com.android.apps.utils.ads.AdmobUtils;
import com.android.apps.utils.ads.FANUtils;
import com.bumptech.glide.load.engine.GlideException;

import io.reactivex.rxjava3.exceptions.UndeliverableException;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.SocketException;
import java.util.concurrent.ExecutionException;

import javax.security.auth.callback.UnsupportedCallbackException;

final class RxErrorHandler implements Consumer<Throwable> {
        public static final RxErrorHandler INSTANCE = new RxErrorHandler();
        
        /**
         * Global RxJava error handler: an undeliverable exception is judged by its cause. Network and
         * interrupt errors are swallowed, as are the listed library and ad failures; null pointer,
         * illegal argument and illegal state errors (bugs) go to the thread's uncaught exception
         * handler, and the rest are logged.
         */
        @Override
        public final void accept(Throwable throwable) {
                if (throwable instanceof UndeliverableException) {
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                                throwable = cause;
                        }
                }
                if (!(throwable instanceof IOException) && !(throwable instanceof SocketException)) {
                        if (throwable instanceof InterruptedException) {
                                return;
                        }
                        if (!(throwable instanceof UnsupportedCallbackException) && !(throwable instanceof UndeclaredThrowableException)
                                        && !(throwable instanceof InvocationTargetException) && !(throwable instanceof IllegalMonitorStateException)
                                        && !(throwable instanceof FANUtils.AdFANLoadFailedException)
                                        && !(throwable instanceof AdmobUtils.AdmobAdLoadFailedException) && !(throwable instanceof GlideException)
                                        && !(throwable instanceof ExecutionException) && throwable.getClass() != Throwable.class) {
                                if (!(throwable instanceof NullPointerException) && !(throwable instanceof IllegalArgumentException)) {
                                        if (throwable instanceof IllegalStateException) {
                                                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.currentThread().getUncaughtExceptionHandler();
                                                if (uncaughtExceptionHandler != null) {
                                                        uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), throwable);
                                                }
                                                return;
                                        }
                                        Log.w("Undeliverable exception", throwable);
                                        return;
                                }
                                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.currentThread().getUncaughtExceptionHandler();
                                if (uncaughtExceptionHandler != null) {
                                        uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), throwable);
                                }
                        }
                }
        }
        
        private RxErrorHandler() {
        }
}
