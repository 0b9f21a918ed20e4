package com.android.apps.extensions

import android.content.Context
import android.content.res.Configuration
import com.android.apps.utils.prefs.Preferences
import com.android.apps.utils.prefs.get
import com.android.apps.utils.prefs.put
import java.util.Locale

/**
 * The chosen source language, kept in preferences, and contexts localised to it.
 */
object ChangeLanguage {
    private const val KEY_LANG = "LANG"

    /** The application context, kept by [getLocaleContext] for [com.android.apps.utils.networkAvailable]. */
    lateinit var appContext: Context
        private set

    val lang: String
        get() = Preferences.default[KEY_LANG, "en"]

    fun saveLang(lang: String) = Preferences.default.put(KEY_LANG, lang)

    fun setLocaleAPIBove23(config: Configuration) = config.setLocale(Locale(lang))

    /** A context of [base] whose configuration has the app language as its locale. */
    fun getLocaleContext(base: Context): Context {
        appContext = base.applicationContext
        val config = Configuration(base.resources.configuration)
        setLocaleAPIBove23(config)
        return base.createConfigurationContext(config)
    }
}
