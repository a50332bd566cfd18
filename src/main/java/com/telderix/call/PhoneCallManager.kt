package com.telderix.call

import android.content.Context
import android.media.AudioManager
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.InCallService
import android.telecom.VideoProfile

/** Acts on the call that the app's InCallService handed over. */
class PhoneCallManager(private var context: Context?) {

    fun answer() {
        call?.answer(VideoProfile.STATE_AUDIO_ONLY)
    }

    /** Rejects a ringing call, hangs up any other. */
    @Suppress("DEPRECATION")
    fun disconnect() {
        call?.let { if (it.state == Call.STATE_RINGING) it.reject(false, null) else it.disconnect() }
    }

    /** Routes the call's sound to the loudspeaker. */
    @Suppress("DEPRECATION")
    fun openSpeaker() {
        val service = service
        if (service != null) {
            service.setAudioRoute(CallAudioState.ROUTE_SPEAKER)
        } else {
            (context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?)?.isSpeakerphoneOn = true
        }
    }

    fun destroy() {
        context = null
    }

    companion object {
        /** The current call, set by the InCallService. */
        var call: Call? = null

        var service: InCallService? = null
    }
}
