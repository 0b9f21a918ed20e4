/*
 * Feeds each non-empty image list from the view model into the activity's reader one second after
 * it arrives. It then fills the ad slot: a native ad load when PRO_VERSION is unset, an empty ad
 * view otherwise. If the reader is still uninitialized when the delay ends, that list is dropped.
 */
package com.android.apps.views.activities.reading

import android.os.Handler
import androidx.lifecycle.Observer
import com.android.apps.utils.prefs.Preferences
import com.android.apps.utils.prefs.get

internal class MangaListObserver(
    private val activity: MangaViewerActivity
) : Observer<List<String>> {

  override fun onChanged(listImage: List<String>) {
    if (listImage.isEmpty()) return
    Handler().postDelayed({
                            // mangaViewReading có thể chưa được khởi tạo
                            val mangaViewReading = try {
                              activity.mangaViewReading
                            } catch (e: UninitializedPropertyAccessException) {
                              null
                            }
                            if (mangaViewReading != null) {
                              mangaViewReading.addListImage(listImage)
                              if (Preferences.default.get<Int>("PRO_VERSION", -1) == -1) {
                                activity.loadNativeAd()
                              } else {
                                // Null fills the ad slot with nothing, the same call
                                // NativeAdLoader makes when a native ad fails.
                                mangaViewReading.addViewAd(null)
                              }
                            }
                          },
        1000)
  }
}
