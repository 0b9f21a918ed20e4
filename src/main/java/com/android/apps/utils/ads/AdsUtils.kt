package com.android.apps.utils.ads

import com.facebook.ads.AbstractAdListener
import com.facebook.ads.Ad
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

/**
 * The app's interstitial gate: [showAd] shows a loaded Audience Network or AdMob interstitial and
 * runs its callback once the ad is closed, or at once when none is loaded. A closed AdMob
 * interstitial loads the next one.
 */
object AdsUtils {
    /** Counts story openings, for the cadence of the list screens' ads. */
    var count = 0
    var fanInterstitial: com.facebook.ads.InterstitialAd? = null
    var interstitialAd: InterstitialAd? = null

    fun showAd(onDone: () -> Unit) {
        val fan = fanInterstitial
        val admob = interstitialAd
        when {
            fan != null && fan.isAdLoaded && !fan.isAdInvalidated -> {
                fan.setAdListener(object : AbstractAdListener() {
                    override fun onInterstitialDismissed(ad: Ad?) = onDone()
                })
                fan.show()
            }
            admob != null && admob.isLoaded -> {
                admob.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        onDone()
                        admob.loadAd(AdRequest.Builder().build())
                    }
                }
                admob.show()
            }
            else -> onDone()
        }
    }
}
