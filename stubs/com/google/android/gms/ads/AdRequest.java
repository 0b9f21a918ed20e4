/* Stand-in for Google Mobile Ads (play-services-ads 19), whose loads neither fill nor fail under Robolectric: the called classes only, and every load fails with "no fill". */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /** Reports "no fill" to the listener on the main thread, as a load that found no ad. */
    static void failNoFill(final AdListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
