/* Stand-in for Google Mobile Ads (play-services-ads 19), whose loads neither fill nor fail under Robolectric: the called classes only, and every load fails with "no fill". */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
