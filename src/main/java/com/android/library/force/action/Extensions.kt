package com.android.library.force.action

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri

/** Package names of the installed apps. */
fun Context.getInstalledApps(): List<String> = packageManager.getInstalledApplications(0).map { it.packageName }

fun SharedPreferences.put(key: String, value: Set<String>) = edit().putStringSet(key, value).apply()

/** Opens the store page of [packageId]; NEW_TASK lets this start from any context. */
fun Context.goStore(packageId: String) = view("market://details?id=$packageId")

fun Context.openYoutubeChannel(channelId: String) = view("https://www.youtube.com/channel/$channelId")

private fun Context.view(uri: String) =
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
