package com.telderix.call

import android.app.role.RoleManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telecom.TelecomManager
import android.widget.TextView
import com.app.ui.base.BaseActivity
import com.common.utils.PermissionChecker
import com.yn.callshow.musics.R

/**
 * What a call-show needs, asked for one at a time: the phone (dialer) role, drawing over other
 * apps, changing system settings and the phone permissions. Each row says whether it is granted.
 */
class CallSetupActivity : BaseActivity() {
    private val rows = listOf(
        Triple(R.id.setup_role, "设为默认电话应用", PermissionChecker::isDefaultTelecom),
        Triple(R.id.setup_overlay, "允许显示在其他应用上层", PermissionChecker::isCanDrawOverlays),
        Triple(R.id.setup_write, "允许修改系统设置", PermissionChecker::isCanWrite),
        Triple(R.id.setup_permission, "允许电话权限", PermissionChecker::isCheckPermission),
    )

    override fun setLayoutId(): Int = R.layout.call_setup

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.setup_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.setup_next).setOnClickListener { askNext() }
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        for ((id, label, granted) in rows) {
            findViewById<TextView>(id).text = label + if (granted(this)) "：已开启" else "：未开启"
        }
        val done = rows.all { it.third(this) }
        findViewById<TextView>(R.id.setup_next).text = if (done) "完成" else "去开启"
    }

    /** Asks for the first thing not yet granted; when all are, the screen closes with RESULT_OK. */
    private fun askNext() {
        val pkg = Uri.parse("package:$packageName")
        when (rows.indexOfFirst { !it.third(this) }) {
            0 -> startActivity(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    getSystemService(RoleManager::class.java).createRequestRoleIntent(RoleManager.ROLE_DIALER)
                } else {
                    Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                        .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, packageName)
                }
            )
            1 -> startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, pkg))
            2 -> startActivity(Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, pkg))
            3 -> requestPermissions(PermissionChecker.PHONE_PERMISSIONS, 1)
            else -> {
                // the screen that sent the user here goes on with what it was setting
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    @Deprecated("framework callback")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onResume()
    }
}
