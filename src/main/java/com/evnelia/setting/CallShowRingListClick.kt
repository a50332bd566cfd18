/*
 * Starts CallShowRingListActivity from the fragment's context whenever this no-argument callback
 * is invoked.
 */
package com.evnelia.setting

import android.content.Intent

class CallShowRingListClick(private val fragment: RingFragment) : () -> Unit {
    override fun invoke() {
        fragment.startActivity(Intent(fragment.requireContext(), CallShowRingListActivity::class.java))
    }
}
