package com.yetegxax.xnaheywax

/** The newest version of the app, as the "version_message_info" setting describes it. */
class VersionInfo {
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    var mustUpdate: Boolean? = null
}
