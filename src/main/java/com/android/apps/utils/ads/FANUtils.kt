package com.android.apps.utils.ads

import android.content.Context
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import io.reactivex.rxjava3.core.Single

/**
 * Rx wrappers over Audience Network loads. The SDK calls back on the main thread.
 */
object FANUtils {
    class AdFANLoadFailedException(message: String) : Exception(message)

    /** Loads a native ad; a failed load errors with [AdFANLoadFailedException]. */
    fun rxLoadNativeAd(context: Context, placementId: String): Single<NativeAd> = Single.create { emitter ->
        val ad = NativeAd(context, placementId)
        ad.setAdListener(object : NativeAdListener {
            override fun onAdLoaded(source: Ad) = emitter.onSuccess(ad)
            override fun onError(source: Ad, error: AdError) {
                emitter.tryOnError(AdFANLoadFailedException("Native ad failed to load: ${error.errorMessage}"))
            }
            override fun onMediaDownloaded(source: Ad) = Unit
            override fun onAdClicked(source: Ad) = Unit
            override fun onLoggingImpression(source: Ad) = Unit
        })
        ad.loadAd()
    }
}
