/*
 * No-op callback that SearchListListener.onPlay passes to loadInter.
 */
package com.evnelia.setting

object SearchOnPlayEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
