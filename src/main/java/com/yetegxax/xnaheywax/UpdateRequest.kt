package com.yetegxax.xnaheywax

/** Asks the content service for one setting (configKey) of this app and channel. */
class UpdateRequest {
    var appSource: String = ""
    var channelName: String = ""
    var configKey: String = ""
}
