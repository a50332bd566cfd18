/*
 * A no-op load-more callback; invoking it does nothing.
 */
package com.evnelia.setting

object EmptyLoadMoreAction : () -> Unit {
    override fun invoke() {
    }
}
