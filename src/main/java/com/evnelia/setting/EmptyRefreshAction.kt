/*
 * A no-op refresh callback; invoking it does nothing at all.
 */
package com.evnelia.setting

object EmptyRefreshAction : () -> Unit {
    override fun invoke() {
    }
}
