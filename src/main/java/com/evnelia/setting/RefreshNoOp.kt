/*
 * Singleton no-argument callback whose invoke returns Unit and does nothing else.
 */
package com.evnelia.setting

object RefreshNoOp : () -> Unit {
    override fun invoke() = Unit
}
