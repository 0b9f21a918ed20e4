package com.android.apps.utils.ads

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * Rx wrappers over AdMob loads. The SDK calls back on the main thread.
 */
object AdmobUtils {
    class AdmobAdLoadFailedException(message: String) : Exception(message)

    /**
     * Emits the loaded interstitial and completes when the user closes it, so what follows the ad runs then;
     * a failed load errors with [AdmobAdLoadFailedException].
     */
    fun rxLoadInterstitial(context: Context, adUnitId: String): Observable<InterstitialAd> = Observable.create { emitter ->
        val ad = InterstitialAd(context)
        ad.adUnitId = adUnitId
        ad.adListener = object : AdListener() {
            override fun onAdLoaded() = emitter.onNext(ad)
            override fun onAdClosed() = emitter.onComplete()
            override fun onAdFailedToLoad(errorCode: Int) {
                emitter.tryOnError(AdmobAdLoadFailedException("Interstitial failed to load: $errorCode"))
            }
        }
        ad.loadAd(AdRequest.Builder().build())
    }

    /** Loads a native advanced ad; a failed load errors with [AdmobAdLoadFailedException]. */
    fun rxLoadNativeAdvance(context: Context, adUnitId: String): Single<UnifiedNativeAd> = Single.create { emitter ->
        AdLoader.Builder(context, adUnitId)
            .forUnifiedNativeAd { emitter.onSuccess(it) }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    emitter.tryOnError(AdmobAdLoadFailedException("Native ad failed to load: $errorCode"))
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }
}
