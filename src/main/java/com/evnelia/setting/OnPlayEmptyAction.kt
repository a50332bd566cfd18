/*
 * No-op callback that RingtoneListListener.onPlay passes to loadInter.
 */
package com.evnelia.setting

object OnPlayEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
