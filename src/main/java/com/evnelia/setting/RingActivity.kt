/*
 * Adds a RingFragment to the content view on first creation only; after a recreation, the fragment
 * manager restores the existing fragment instead.
 */
package com.evnelia.setting

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/** Hosts the ring page. */
class RingActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, RingFragment()).commit()
        }
    }
}
