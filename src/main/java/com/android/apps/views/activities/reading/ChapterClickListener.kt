/*
 * Handles chapter taps in the reader by opening the chosen chapter, sometimes after an
 * interstitial ad. Index 0 and indexes beyond the story's last chapter are ignored. While
 * activity.second is below 20 the chapter opens directly. Otherwise changeChapter decides: with
 * counts 0, 1, 2, 3, 4 only 1 and 4 satisfy % 3 == 1, so every third change shows an ad when
 * PRO_VERSION is unset.
 */
package com.android.apps.views.activities.reading

import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import com.android.apps.R
import com.android.apps.model.changeChapter
import com.android.apps.utils.ads.AdsUtils
import com.android.apps.utils.prefs.Preferences
import com.android.apps.utils.prefs.get
import com.apps.library.manga_reading_view.view.MangaViewReading

internal class ChapterClickListener(
    private val activity: MangaViewerActivity
) : MangaViewReading.ChapterClick {

  override fun onClick(index: Int) {
    if (index == 0) return
    val story = activity.storyInHistory!!
    val chapter = story.chapters.last()!!
    // Nếu số index click lớn hơn index chương cuối của story thì sẽ out
    // Không cho người dùng load dữ liệu.
    if (index > chapter.index) {
      return
    }
    // This early return skips the increment at the end, so these opens never advance the ad count.
    if (activity.second < 20) {
      activity.startReadingActivity(index)
      return
    }
    when {
      (changeChapter % 3 != 1) || Preferences.default.get("PRO_VERSION", -1) != -1  -> activity.startReadingActivity(
          index)
      // If neither ad network reports a loaded ad, the else branch opens the chapter without one.
      AdsUtils.fanInterstitial?.isAdLoaded() ?: false ||
          AdsUtils.interstitialAd?.isLoaded ?: false -> {
        val adsView = View.inflate(activity,
            R.layout.layout_display_ad,
            null)
        activity.findViewById<FrameLayout>(R.id.container).addView(adsView)
        // The delay lets the overlay appear first; the chapter opening is passed to showAd as its
        // callback.
        Handler().postDelayed({
                                AdsUtils.showAd { activity.startReadingActivity(index) }
                              },
            1000)
      }
      else                      -> activity.startReadingActivity(index)
    }
    // Runs after all three branches, so in the ad branch the count grows before the ad is shown.
    changeChapter += 1
  }
}
