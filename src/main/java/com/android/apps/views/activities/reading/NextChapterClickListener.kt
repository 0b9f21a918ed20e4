package com.android.apps.views.activities.reading

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import com.android.apps.R
import com.android.apps.model.changeChapter
import com.android.apps.utils.ads.AdsUtils
import com.android.apps.utils.prefs.Preferences
import com.android.apps.utils.prefs.get

/** Opens the chapter after the current one through [openChapter]. */
class NextChapterClickListener(private val activity: ReadingActivity) : View.OnClickListener {
    override fun onClick(v: View) = openChapter(activity, activity.currentChapter + 1)
}

/**
 * Opens [chapter] with the ad cadence of ChapterClickListener: within the first 20 s of reading it
 * opens at once and changeChapter stays; later, when changeChapter % 3 == 1 and the user is not
 * pro, a loaded interstitial shows over the "loading ad" overlay first. changeChapter then advances.
 */
internal fun openChapter(activity: ReadingActivity, chapter: Int) {
    if (ReadingActivity.second < 20) {
        activity.startReadingActivity(chapter)
        return
    }
    if (changeChapter % 3 == 1 && Preferences.default.get("PRO_VERSION", -1) == -1 &&
        (AdsUtils.fanInterstitial?.isAdLoaded ?: false || AdsUtils.interstitialAd?.isLoaded ?: false)
    ) {
        activity.findViewById<ViewGroup>(android.R.id.content)
            .addView(View.inflate(activity, R.layout.layout_display_ad, null))
        Handler().postDelayed({ AdsUtils.showAd { activity.startReadingActivity(chapter) } }, 1000)
    } else {
        activity.startReadingActivity(chapter)
    }
    changeChapter += 1
}
