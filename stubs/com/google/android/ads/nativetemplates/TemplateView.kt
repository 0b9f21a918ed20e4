// Stand-in for TemplateView of Google's native-templates sample (source, not an artifact):
// the ad's headline, body and call to action as plain text.
package com.google.android.ads.nativetemplates

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.formats.UnifiedNativeAd

/** Shows a [UnifiedNativeAd]'s headline, body and call to action, one under the other. */
class TemplateView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val texts = List(3) { TextView(context) }

    init {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            texts.forEach { addView(it) }
        })
    }

    fun setNativeAd(ad: UnifiedNativeAd?) {
        listOf(ad?.headline, ad?.body, ad?.callToAction).forEachIndexed { i, text -> texts[i].text = text }
    }
}
