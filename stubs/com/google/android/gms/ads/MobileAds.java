/* Stand-in for Google Mobile Ads (play-services-ads 19), whose loads neither fill nor fail under Robolectric: the called classes only, and every load fails with "no fill". */
package com.google.android.gms.ads;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
