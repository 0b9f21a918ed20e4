package com.android.apps.extensions;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public final class SimpleDateFormatKt {
   @SuppressLint({"SimpleDateFormat"})
   public static final String formatDateTime(String pattern, long time) {
      Objects.requireNonNull(pattern, "pattern");
      return new SimpleDateFormat(pattern, Locale.US).format(time);
   }

   @SuppressLint({"SimpleDateFormat"})
   public static final String formatTime(String pattern, long time) {
      Objects.requireNonNull(pattern, "pattern");
      SimpleDateFormat format = new SimpleDateFormat(pattern);
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
      return format.format(new Date(time));
   }
}
