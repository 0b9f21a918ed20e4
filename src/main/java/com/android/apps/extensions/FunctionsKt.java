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
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.io.CloseableKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlin.Metadata;

@Metadata(
   d1 = {"\u0000(\n\u0000\n\u0002\u0010\u000b\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0010\b\n\u0002\b\u000b\u001a\u000e\u0010\u0000\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003\u001a\u000e\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007\u001a\u0006\u0010\b\u001a\u00020\t\u001a\u0006\u0010\n\u001a\u00020\u000b\u001a\u0006\u0010\f\u001a\u00020\u0001\u001a\u0006\u0010\r\u001a\u00020\u0001\u001a\u0006\u0010\u000e\u001a\u00020\u0001\u001a'\u0010\u000f\u001a\u00020\t2\u0006\u0010\u0002\u001a\u00020\u00032\b\u0010\u0010\u001a\u0004\u0018\u00010\u000b2\b\u0010\u0011\u001a\u0004\u0018\u00010\u0007¢\u0006\u0002\u0010\u0012\u001a\f\u0010\u0013\u001a\u0004\u0018\u00010\u0007*\u00020\u0007\u001a\u0012\u0010\u0014\u001a\u00020\u0007*\u00020\u00032\u0006\u0010\u0015\u001a\u00020\u0007¨\u0006\u0016"},
   d2 = {"checkCountryCodeUser", "", "context", "Landroid/content/Context;", "getLocaleByLanguage", "Ljava/util/Locale;", "langCode", "", "getMediaView", "", "getSources", "", "isLollipopAbove", "isMarshmallowAbove", "isOreoAbove", "startReading", "index", "currentUrl", "(Landroid/content/Context;Ljava/lang/Integer;Ljava/lang/String;)V", "md5", "readAssets", "name", "app_automation"},
   mv = {1, 1, 16}
)
public final class FunctionsKt {
   public static final boolean checkCountryCodeUser(Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      return ConfigRepository.Companion.getInstance().isSupportedCountry(LocationRepository.Companion.getInstance(context).getLocation());
   }

   public static final Locale getLocaleByLanguage(String langCode) {
      Intrinsics.checkParameterIsNotNull(langCode, "langCode");
      Locale locale;
      if (langCode.hashCode() == 3241 && langCode.equals("en")) {
         locale = Locale.US;
         Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.US");
         return locale;
      } else {
         Locale[] availableLocales = Locale.getAvailableLocales();
         Intrinsics.checkExpressionValueIsNotNull(availableLocales, "Locale.getAvailableLocales()");
         int length = availableLocales.length;
         int i = 0;

         // First available locale with a matching language and a non-empty country
         while(true) {
            if (i >= length) {
               locale = null;
               break;
            }

            locale = availableLocales[i];
            Intrinsics.checkExpressionValueIsNotNull(locale, "it");
            String language = locale.getLanguage();
            boolean matches = StringsKt.equals(language, langCode, true) ? locale.getCountry().length() > 0 : false;
            if (matches) {
               break;
            }

            ++i;
         }

         if (locale == null) {
            locale = Locale.getDefault();
            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
         }

         return locale;
      }
   }

   public static final int getSources() {
      int sources;
      if (StringsKt.contains((CharSequence)ChangeLanguage.INSTANCE.getLang(), (CharSequence)"ja", false)) {
         sources = 1;
      } else if (StringsKt.contains((CharSequence)ChangeLanguage.INSTANCE.getLang(), (CharSequence)"vi", false)) {
         sources = 2;
      } else if (StringsKt.contains((CharSequence)ChangeLanguage.INSTANCE.getLang(), (CharSequence)"en", false)) {
         sources = 0;
      } else {
         sources = -1;
      }

      return sources;
   }

   public static final boolean isLollipopAbove() {
      int sdk = Build.VERSION.SDK_INT;
      boolean above = true;
      if (sdk < 21) {
         above = false;
      }

      return above;
   }

   public static final boolean isMarshmallowAbove() {
      int sdk = Build.VERSION.SDK_INT;
      boolean above = true;
      if (sdk < 23) {
         above = false;
      }

      return above;
   }

   public static final boolean isOreoAbove() {
      int sdk = Build.VERSION.SDK_INT;
      boolean above = true;
      if (sdk < 26) {
         above = false;
      }

      return above;
   }

   public static final String md5(String $this$md5) {
      Intrinsics.checkParameterIsNotNull($this$md5, "$this$md5");

      try {
         MessageDigest messageDigest = MessageDigest.getInstance("MD5");
         byte[] bytes = $this$md5.getBytes(Charsets.UTF_8);
         Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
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

   public static final String readAssets(Context $this$readAssets, String name) {
      try {
         Intrinsics.checkParameterIsNotNull($this$readAssets, "$this$readAssets");
         Intrinsics.checkParameterIsNotNull(name, "name");
         InputStream stream = $this$readAssets.getAssets().open(name);
         Throwable cause = null;
         String text;
         try {
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            text = new String(buffer, Charsets.UTF_8);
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
      Intrinsics.checkParameterIsNotNull(context, "context");
      Integer chapter = index;
      if (index != null && index == -1) {
         chapter = 1;
      }

      Class clazz = ConfigRepository.Companion.getInstance().isNewReadingView(currentUrl != null ? currentUrl : "") ? MangaViewerActivity.class : ReadingActivity.class;
      Intent intent = (new Intent(context, clazz)).putExtra("CURRENT_CHAPTER", chapter).putExtra("URL_STORY", currentUrl);
      Intrinsics.checkExpressionValueIsNotNull(intent, "Intent(context, clazz)\n …ty.URL_STORY, currentUrl)");
      context.startActivity(intent);
   }

   public static final void getMediaView() {
   }

   // Rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
