/*
 * Stand-in for the maker's reminder library (com.apps.library.auto.notification), which no registry serves:
 * it keeps the latest story read and schedules one reminder (AlarmManager, REMINDER_DELAY later) that posts a
 * notification with that title and story name; tapping it opens the story's deep link. A newer updateData
 * replaces the pending reminder.
 */
package com.apps.library.auto.notification.library

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

object AutoNotificationManager {
    const val CHANNEL_ID = "auto_notification"
    const val REMINDER_DELAY = 24 * 60 * 60 * 1000L
    private var appContext: Context? = null

    fun init(context: Context) {
        appContext = context.applicationContext
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_DEFAULT))
        }
    }

    fun updateData(url: String, title: String, name: String, thumbnail: String, deepLink: String, type: Int) {
        val context = appContext ?: return
        val intent = Intent(context, ReminderReceiver::class.java)
            .putExtra(ReminderReceiver.TITLE, title)
            .putExtra(ReminderReceiver.NAME, name)
            .putExtra(ReminderReceiver.DEEP_LINK, deepLink)
        val pending = PendingIntent.getBroadcast(context, type, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + REMINDER_DELAY, pending)
    }
}
