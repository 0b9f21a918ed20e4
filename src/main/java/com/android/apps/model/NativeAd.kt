package com.android.apps.model

import com.google.android.gms.ads.formats.UnifiedNativeAd

/**
 * The home row of the native ad, holding the loaded Audience Network or AdMob ad.
 */
class NativeAd(
    var fanNativeAd: com.facebook.ads.NativeAd? = null,
    var admobNativeAd: UnifiedNativeAd? = null
) : Item
