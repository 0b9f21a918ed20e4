package com.android.apps.utils

import android.content.Context
import android.net.ConnectivityManager
import com.android.apps.extensions.ChangeLanguage

/**
 * Whether the device has a connected network. The application context is the one [ChangeLanguage.getLocaleContext]
 * keeps when an activity attaches.
 */
@Suppress("DEPRECATION")
fun networkAvailable(): Boolean {
    val manager = ChangeLanguage.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.activeNetworkInfo?.isConnected == true
}
