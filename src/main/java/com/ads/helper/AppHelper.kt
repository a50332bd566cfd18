package com.ads.helper

import android.Manifest
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.common.utils.PermissionUtils
import com.common.utils.SpUtils
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.tbruyelle.rxpermissions2.RxPermissions
import com.ui.dialog.PermissionSettingDialog
import com.ui.dialog.PermissionTipDialog

/** The storage permissions that downloads and the local pickers need. */
@get:JvmName("permissionExternal")
val permissionExternal: Array<String> = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

fun getPermissionExternal(): Array<String> = permissionExternal

fun View.click(action: () -> Unit) {
    setOnClickListener { action() }
}

/**
 * Runs [granted] once all [permissions] are granted: at once when they already are, otherwise after
 * the tip dialog of [type] and the system request; a denial leads to the settings prompt.
 */
fun checkPermisssion(activity: FragmentActivity, permissions: Array<String>, type: Int, granted: () -> Unit) {
    if (PermissionUtils.isGran(permissions, activity)) {
        granted()
        return
    }
    val tipDialog = PermissionTipDialog(activity, type)
    tipDialog.setOnSelectButtonListener(object : PermissionTipDialog.OnSelectQuitListener {
        override fun sure() {
            RxPermissions(activity).requestEachCombined(*permissions).subscribe { permission ->
                if (permission.granted) {
                    granted()
                } else {
                    val settingDialog = PermissionSettingDialog(activity, if (type == 8) 1 else 0)
                    settingDialog.setOnSelectButtonListener(object : PermissionSettingDialog.OnSelectQuitListener {
                        override fun sure() {
                            PermissionUtils.GoToSetting(activity)
                        }

                        override fun cancel() {
                        }
                    })
                    settingDialog.show()
                }
            }
        }
    })
    tipDialog.show()
}

/** The user's consent to the privacy policy and user agreement. */
object AgreementUtil {
    private const val KEY = "privacy_agreement"

    fun isAgree(): Boolean = SpUtils.getBoolean(KEY)

    fun saveAgreement(agree: Boolean) {
        SpUtils.set(KEY, agree)
    }
}

/**
 * Hands the content key (the `a` of every content request) to [callback]: the stored one, or one
 * fetched through the key SDK and stored first.
 */
fun getCallShow(owner: Any? = null, callback: (String) -> Unit) {
    val key = SpUtils.getString("callshow_key")
    if (key.isNotEmpty()) {
        callback(key)
        return
    }
    KeyInfro.getAcccount("YOUR_ACCOUNT_ID", false, "YOUR_ACCOUNT_SECRET", object : AccountCallBack {
        override fun callshowInfro(key: String) {
            SpUtils.set("callshow_key", key)
            callback(key)
        }
    })
}
