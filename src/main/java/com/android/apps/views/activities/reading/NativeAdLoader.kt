/*
 * Loads an AdMob native ad for the reader and hands the outcome to mangaViewReading. On success
 * the ad is bound into a TemplateView inflated from a layout and added along with "admob_native".
 * On failure a null ad view is added and the failure is logged. The subscription is registered
 * with the activity through ownRx.
 */
package com.android.apps.views.activities.reading

import android.content.Context
import android.util.Log
import android.view.View
import com.android.apps.R
import com.android.apps.components.lifecycle.ownRx
import com.android.apps.utils.ads.AdmobUtils
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.formats.UnifiedNativeAd

internal class NativeAdLoader(
    private val activity: MangaViewerActivity
) : (Context) -> Unit {

  override fun invoke(context: Context): Unit {
    val adUnitNative = context.getString(R.string.admob_native_advanced)
    val disposable = AdmobUtils.rxLoadNativeAdvance(context, adUnitNative)
        .subscribe(successNativeAd(), failureNativeAd())
    activity.ownRx(disposable)
  }

  private fun successNativeAd(): (UnifiedNativeAd) -> Unit = {
    val layoutNative = View.inflate(activity, R.layout.native_manga_view_reading, null)
    layoutNative.findViewById<TemplateView>(R.id.my_template).setNativeAd(it)
    val mangaViewReading = activity.mangaViewReading
    mangaViewReading.addViewAd(layoutNative, "admob_native")
  }

  private fun failureNativeAd(): (Throwable) -> Unit = {
    activity.mangaViewReading.addViewAd(null)
    Log.d("NativeReadingView", "Failed Admob")
  }
}
