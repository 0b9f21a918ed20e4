package com.android.apps.extensions;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(
   d1 = {"\u0000\u0012\n\u0000\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0002\u001a\u0018\u0010\u0000\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u00012\u0006\u0010\u0003\u001a\u00020\u0004H\u0007\u001a\u0018\u0010\u0005\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u00012\u0006\u0010\u0003\u001a\u00020\u0004H\u0007¨\u0006\u0006"},
   d2 = {"formatDateTime", "", "pattern", "time", "", "formatTime", "app_automation"},
   mv = {1, 1, 16}
)
public final class SimpleDateFormatKt {
   @SuppressLint({"SimpleDateFormat"})
   public static final String formatDateTime(String pattern, long time) {
      Intrinsics.checkParameterIsNotNull(pattern, "pattern");
      String formatted = (new SimpleDateFormat(pattern, Locale.US)).format(time);
      Intrinsics.checkExpressionValueIsNotNull(formatted, "SimpleDateFormat(pattern, Locale.US).format(time)");
      return formatted;
   }

   @SuppressLint({"SimpleDateFormat"})
   public static final String formatTime(String pattern, long time) {
      Intrinsics.checkParameterIsNotNull(pattern, "pattern");
      SimpleDateFormat format = new SimpleDateFormat(pattern);
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
      String formatted = format.format(new Date(time));
      Intrinsics.checkExpressionValueIsNotNull(formatted, "SimpleDateFormat(pattern\u2026TC\")\n}.format(Date(time))");
      return formatted;
   }
}
