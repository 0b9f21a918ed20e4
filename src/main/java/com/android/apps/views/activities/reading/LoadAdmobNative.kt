package com.android.apps.views.activities.reading

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.android.apps.R
import com.android.apps.components.lifecycle.ownRx
import com.android.apps.utils.ads.AdmobUtils
import com.google.android.ads.nativetemplates.TemplateView
import kotlinx.android.synthetic.main.activity_reading.*

/**
 * The AdMob native ad of the reading screen, tried when Audience Network has none: a loaded ad is
 * shown in a TemplateView in native_reading_screen in place of the placeholder; a failed load hides
 * the ad area.
 */
class LoadAdmobNative(private val activity: ReadingActivity) : (Context) -> Unit {

    override fun invoke(context: Context) {
        val disposable = AdmobUtils.rxLoadNativeAdvance(context, context.getString(R.string.admob_native_advanced))
            .subscribe({ ad ->
                val layout = LayoutInflater.from(activity)
                    .inflate(R.layout.native_manga_view_reading, activity.native_reading_screen, false)
                layout.findViewById<TemplateView>(R.id.my_template).setNativeAd(ad)
                activity.loading_native.visibility = View.GONE
                activity.native_reading_screen.addView(layout)
            }, {
                activity.native_reading_screen.visibility = View.GONE
            })
        activity.ownRx(disposable)
    }
}
