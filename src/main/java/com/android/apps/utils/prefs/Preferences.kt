package com.android.apps.utils.prefs

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * Holds the app's default preferences, injected once by the Application.
 */
object Preferences {
    lateinit var default: SharedPreferences
        private set

    fun inject(context: Context) {
        default = PreferenceManager.getDefaultSharedPreferences(context)
    }
}
