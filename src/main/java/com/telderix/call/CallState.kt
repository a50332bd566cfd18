package com.telderix.call

/** The states the call screen shows a call in. */
object CallState {
    enum class CallType {
        /** ringing, not answered yet */
        CALL_IN,

        /** placed by the user, not answered yet */
        CALL_OUT,

        /** talking */
        CALL_ACTIVE,

        /** the dial screen, before a call is placed */
        CALL_MAKE
    }
}
