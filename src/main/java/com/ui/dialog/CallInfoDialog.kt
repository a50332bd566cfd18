/*
 * Lists three fixed quick replies with none marked. Tapping one texts it to phoneNumber through
 * the default SmsManager, and the dialog always closes.
 */
package com.ui.dialog

import android.app.Activity
import android.telephony.SmsManager
import android.widget.LinearLayout
import android.widget.TextView
import com.common.utils.ToastUtils
import com.yn.callshow.musics.R

/** Quick replies: a tapped one goes to the caller by SMS. */
class CallInfoDialog(activity: Activity, private val phoneNumber: String?) : BaseDialog2(activity) {
    private val replies = listOf("现在不方便接听，稍后给您回电", "我正在开会，有事请发短信", "我在开车，稍后联系您")

    override fun getContentViewId(): Int = R.layout.dialog_quick_reply

    override fun setWidthScale(): Float = 0.85f

    @Suppress("DEPRECATION")
    override fun init() {
        findViewById<LinearLayout>(R.id.reply_list).showRows(replies, -1) {
            // A null or empty number sends nothing and shows no toast; the dialog only closes.
            if (!phoneNumber.isNullOrEmpty()) {
                // Needs the SEND_SMS permission; the toast follows the call without any check of
                // delivery.
                SmsManager.getDefault().sendTextMessage(phoneNumber, null, replies[it], null, null)
                ToastUtils.showShort("已发送")
            }
            dismiss()
        }
        findViewById<TextView>(R.id.dialog_cancel).setOnClickListener { dismiss() }
    }
}
