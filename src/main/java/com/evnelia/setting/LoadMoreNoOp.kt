/*
 * Singleton no-argument callback whose invoke returns Unit and does nothing else.
 */
package com.evnelia.setting

object LoadMoreNoOp : () -> Unit {
    override fun invoke() = Unit
}
