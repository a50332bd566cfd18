/*
 * Calls checkPermisssion on the fragment's activity for permissionExternal with request code 1,
 * passing a lambda that runs fragment.downloadVideo(false).
 */
package com.evnelia.setting

import com.ads.helper.checkPermisssion
import com.ads.helper.permissionExternal

class RequestDownloadPermissionAction(private val fragment: RingFragment) : () -> Unit {
    override fun invoke() {
        checkPermisssion(
            fragment.requireActivity(), permissionExternal, 1,
            { fragment.downloadVideo(false) },
        )
    }
}
