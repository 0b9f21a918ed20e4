/* Stand-in for Google Mobile Ads (play-services-ads 19), whose loads neither fill nor fail under Robolectric: the called classes only, and every load fails with "no fill". */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
