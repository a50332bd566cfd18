/*
 * Launches SettingsActivity2 from the fragment's host activity; requireActivity throws if the
 * fragment is detached.
 */
package com.evnelia.setting

import com.caltator.ui.activity.SettingsActivity2
import org.jetbrains.anko.startActivity

class OpenContentActivityAction(private val fragment: RingFragment) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().startActivity<SettingsActivity2>()
    }
}
