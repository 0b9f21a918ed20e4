package com.android.apps.extensions;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.android.apps.repository.config.ConfigRepository;
import com.android.apps.repository.location.LocationRepository;
import com.android.apps.views.activities.reading.MangaViewerActivity;
import com.android.apps.views.activities.reading.ReadingActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Objects;

import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

public final class FunctionsKt {
   public static final boolean checkCountryCodeUser(Context context) {
      Objects.requireNonNull(context, "context");
      return ConfigRepository.Companion.getInstance().isSupportedCountry(LocationRepository.Companion.getInstance(context).getLocation());
   }

   public static final Locale getLocaleByLanguage(String langCode) {
      Objects.requireNonNull(langCode, "langCode");
      Locale locale;
      if (langCode.equals("en")) {
         return Locale.US;
      } else {
         Locale[] availableLocales = Locale.getAvailableLocales();
         int length = availableLocales.length;
         int i = 0;

         // First available locale with a matching language and a non-empty country
         while(true) {
            if (i >= length) {
               locale = null;
               break;
            }

            locale = availableLocales[i];
            String language = locale.getLanguage();
            boolean matches = StringsKt.equals(language, langCode, true) && locale.getCountry().length() > 0;
            if (matches) {
               break;
            }

            ++i;
         }

         if (locale == null) {
            locale = Locale.getDefault();
         }

         return locale;
      }
   }

   public static final int getSources() {
      int sources;
      if (ChangeLanguage.INSTANCE.getLang().contains("ja")) {
         sources = 1;
      } else if (ChangeLanguage.INSTANCE.getLang().contains("vi")) {
         sources = 2;
      } else if (ChangeLanguage.INSTANCE.getLang().contains("en")) {
         sources = 0;
      } else {
         sources = -1;
      }

      return sources;
   }

   public static final boolean isLollipopAbove() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
   }

   public static final boolean isMarshmallowAbove() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
   }

   public static final boolean isOreoAbove() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
   }

   public static final String md5(String text) {
      Objects.requireNonNull(text, "text");
      try {
         MessageDigest messageDigest = MessageDigest.getInstance("MD5");
         byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
         messageDigest.update(bytes);
         byte[] digest = messageDigest.digest();
         StringBuffer hexString = new StringBuffer();

         for(byte b : digest) {
            hexString.append(Integer.toHexString(b & 255));
         }

         return hexString.toString();
      } catch (NoSuchAlgorithmException e) {
         Log.d("md5Failed", "md5 failed");
         return "";
      }
   }

   public static final String readAssets(Context context, String name) {
      try {
         Objects.requireNonNull(context, "context");
         Objects.requireNonNull(name, "name");
         InputStream stream = context.getAssets().open(name);
         Throwable cause = null;
         String text;
         try {
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            text = new String(buffer, StandardCharsets.UTF_8);
         } catch (Throwable e) {
            cause = e;
            throw e;
         } finally {
            CloseableKt.closeFinally(stream, cause);
         }

         return text;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static final void startReading(Context context, Integer index, String currentUrl) {
      Objects.requireNonNull(context, "context");
      Integer chapter = index;
      if (index != null && index == -1) {
         chapter = 1;
      }

      Class clazz = ConfigRepository.Companion.getInstance().isNewReadingView(currentUrl != null ? currentUrl : "") ? MangaViewerActivity.class : ReadingActivity.class;
      context.startActivity(new Intent(context, clazz).putExtra("CURRENT_CHAPTER", chapter).putExtra("URL_STORY", currentUrl));
   }

   public static final void getMediaView() {
   }

   // Rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
