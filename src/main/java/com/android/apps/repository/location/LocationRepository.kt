package com.android.apps.repository.location

import android.content.Context
import com.android.apps.R
import com.android.apps.repository.config.ConfigRepository
import com.android.apps.utils.prefs.Preferences
import com.android.apps.utils.prefs.get
import com.android.apps.utils.prefs.put
import com.github.kittinunf.fuel.httpGet
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The user's country code: found from the device's IP with a geo-IP service (its address is the
 * `geo_ip_url` string, answering the code as plain text) and kept in preferences.
 */
class LocationRepository private constructor(private val geoIpUrl: String) {

    /** The stored country code, else the config's default. */
    val location: String
        get() = Preferences.default[KEY_LOCATION, ConfigRepository.getInstance().defaultCountryCode]

    /**
     * Emits the country code of the device's IP (and stores it), or "" when offline or on any failure.
     */
    fun retrieveDeviceIpLocation(isNetworkAvailable: Boolean): Flowable<String> {
        if (!isNetworkAvailable) return Flowable.just("")
        return Flowable.fromCallable { geoIpUrl.httpGet().timeout(TIMEOUT).responseString().third.get().trim() }
            .doOnNext { if (it.isNotEmpty()) updateLocation(it) }
            .subscribeOn(Schedulers.io())
            .onErrorReturnItem("")
    }

    fun updateLocation(code: String) = Preferences.default.put(KEY_LOCATION, code)

    companion object {
        private const val KEY_LOCATION = "LOCATION"
        private const val TIMEOUT = 7000
        private var instance: LocationRepository? = null

        fun getInstance(context: Context) =
            instance ?: LocationRepository(context.getString(R.string.geo_ip_url)).also { instance = it }
    }
}
