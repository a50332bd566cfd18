package com.common.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.telderix.call.CallAppUtil

/** The four things a call-show needs. */
object PermissionChecker {
    /** The runtime permissions the call screen needs. */
    val PHONE_PERMISSIONS = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE)

    fun isDefaultTelecom(context: Context): Boolean = CallAppUtil.isDefaultPhoneCallApp(context)

    fun isCanDrawOverlays(context: Context): Boolean = Settings.canDrawOverlays(context)

    fun isCanWrite(context: Context): Boolean = Settings.System.canWrite(context)

    fun isCheckPermission(context: Context): Boolean = PHONE_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }
}
