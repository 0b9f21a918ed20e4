/* Stand-in for the maker's reminder library (see AutoNotificationManager): posts the scheduled reminder. */
package com.apps.library.auto.notification.library

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

class ReminderReceiver : BroadcastReceiver() {
    companion object {
        const val TITLE = "TITLE"
        const val NAME = "NAME"
        const val DEEP_LINK = "DEEP_LINK"
        const val NOTIFICATION_ID = 1
    }

    override fun onReceive(context: Context, intent: Intent) {
        val open = Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra(DEEP_LINK)))
            .setPackage(context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val notification = NotificationCompat.Builder(context, AutoNotificationManager.CHANNEL_ID)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(intent.getStringExtra(TITLE))
            .setContentText(intent.getStringExtra(NAME))
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .build()
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
    }
}
