/*
 * Links telecom callbacks to the rest of the app. onCallAdded stores the call and this service in
 * PhoneCallManager's statics so its actions can reach them. One shared Call.Callback turns state
 * changes into EventBus messages. Removal and destruction clear those statics only while they
 * still point at this call or service.
 */
package com.telderix.call

import android.app.NotificationManager
import android.content.Context
import android.telecom.Call
import android.telecom.InCallService
import com.data.bean.MessageEvent
import com.rendador.helper.NotificationHelper
import com.telderix.call.CallState.CallType
import org.greenrobot.eventbus.EventBus

/**
 * The app's in-call service (the app holds the phone role): each new call opens the call screen,
 * and "pickUp" / "hangUp" tell it when the call is answered and when it ends.
 */
class PhoneCallService : InCallService() {
    private val callback = object : Call.Callback() {
        override fun onStateChanged(call: Call, state: Int) {
            when (state) {
                Call.STATE_ACTIVE -> EventBus.getDefault().post(MessageEvent.getInstance("pickUp"))
                Call.STATE_DISCONNECTED -> EventBus.getDefault().post(MessageEvent.getInstance("hangUp"))
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onCallAdded(call: Call) {
        super.onCallAdded(call)
        call.registerCallback(callback)
        PhoneCallManager.call = call
        PhoneCallManager.service = this
        // Any state other than ringing when the call is added, such as dialing, counts as
        // outgoing.
        val type = if (call.state == Call.STATE_RINGING) CallType.CALL_IN else CallType.CALL_OUT
        InCallActivity.actionStart(this, call.details?.handle?.schemeSpecificPart, type)
    }

    override fun onCallRemoved(call: Call) {
        super.onCallRemoved(call)
        call.unregisterCallback(callback)
        // An identity check, so that removing an older call does not clear a newer one.
        if (PhoneCallManager.call === call) PhoneCallManager.call = null
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(NotificationHelper.NOTIFICATION_ID)
    }

    override fun onDestroy() {
        if (PhoneCallManager.service === this) PhoneCallManager.service = null
        super.onDestroy()
    }
}
