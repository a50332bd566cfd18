/*
 * Fetches the update config from the content service in a main-thread coroutine scope and
 * publishes the answer through LiveData. Observers get either the server's response or an empty
 * UpdateResponse when the request throws.
 */
package com.hxgamxeya.uteexjajx

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.network.api.ApiServiceFactory
import com.yetegxax.xnaheywax.UpdateRequest
import com.yetegxax.xnaheywax.UpdateResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** The settings screen's update check. */
class SettingsViewModel : ViewModel() {
    /**
     * SupervisorJob keeps one failed launch from cancelling later ones; onCleared cancels the
     * whole scope with any request in flight.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val data = MutableLiveData<UpdateResponse>()

    fun getData(): LiveData<UpdateResponse> = data

    /** Asks the content service; a failed request answers status 0. */
    fun getMainUpdate(request: UpdateRequest) {
        scope.launch {
            data.value = try {
                // Host type 2 picks the content base URL, and a new Retrofit service is built on
                // every call.
                ApiServiceFactory(2).service.getConfig(
                    mapOf("appSource" to request.appSource, "channelName" to request.channelName, "configKey" to request.configKey)
                )
            } catch (e: Exception) {
                UpdateResponse()
            }
        }
    }

    override fun onCleared() {
        scope.cancel()
    }
}
