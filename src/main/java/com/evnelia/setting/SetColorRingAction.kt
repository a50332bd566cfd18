package com.evnelia.setting

import com.evnelia.setting.web.WebPageLauncher
import com.data.bean.AudioListResponse

/**
 * Opens a web page through WebPageLauncher.showWeb with a fixed title, appending the bean's id as
 * the wno query parameter.
 */
class SetColorRingAction(
    private val fragment: RingFragment,
    private val bean: AudioListResponse.Data,
) : () -> Unit {
    override fun invoke() {
        WebPageLauncher.showWeb(fragment.requireContext(), "https://iring.diyring.cc/friend/YOUR_PARTNER_ID?wno=" + bean.id, "设置彩铃")
    }
}
