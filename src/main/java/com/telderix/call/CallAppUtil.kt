package com.telderix.call

import android.content.Context
import android.telecom.TelecomManager

object CallAppUtil {
    /** Whether this app holds the phone (dialer) role. */
    fun isDefaultPhoneCallApp(context: Context): Boolean {
        val telecom = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
        return telecom.defaultDialerPackage == context.packageName
    }
}
