package com.common.utils

import android.content.Context
import androidx.core.app.NotificationManagerCompat

object NotificationUtil {
    fun areNotificationsEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
}
