package com.data.bean

/** The app's one EventBus event: "setCallPhone", "pickUp", "hangUp", "update_schedule". */
class MessageEvent private constructor(val message: String) {
    companion object {
        fun getInstance(message: String): MessageEvent = MessageEvent(message)
    }
}
