/*
 * Stand-in for the maker's reminder library (com.apps.library.auto.notification), which no registry serves:
 * it prepares the reminder notification channel.
 */
package com.apps.library.auto.notification.library

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

object AutoNotificationManager {
    const val CHANNEL_ID = "auto_notification"

    fun init(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_DEFAULT))
        }
    }
}
