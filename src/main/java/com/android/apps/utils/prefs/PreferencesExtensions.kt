package com.android.apps.utils.prefs

import android.content.SharedPreferences

/**
 * Reads [key] with the type of [defaultValue] (Int, Boolean or String).
 */
@Suppress("UNCHECKED_CAST")
operator fun <T> SharedPreferences.get(key: String, defaultValue: T): T = when (defaultValue) {
    is Int -> getInt(key, defaultValue)
    is Boolean -> getBoolean(key, defaultValue)
    is String -> getString(key, defaultValue)
    else -> throw IllegalArgumentException("Unsupported preference type for $key")
} as T

/**
 * Stores [value] under [key] with its own type (Int, Boolean or String).
 */
fun SharedPreferences.put(key: String, value: Any?) {
    val editor = edit()
    when (value) {
        is Int -> editor.putInt(key, value)
        is Boolean -> editor.putBoolean(key, value)
        is String -> editor.putString(key, value)
        else -> throw IllegalArgumentException("Unsupported preference type for $key")
    }
    editor.apply()
}
