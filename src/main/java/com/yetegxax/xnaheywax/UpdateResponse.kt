package com.yetegxax.xnaheywax

/** The answer to an UpdateRequest: status 1 with the setting's JSON in configValue. */
class UpdateResponse {
    var status: Int = 0
    var configValue: String? = null
}
