/*
 * Wraps Kotlin's null-or-empty check, so both null and a zero-length sequence count as empty.
 */
package com.common.utils

object StringUtils {
    fun isEmpty(s: CharSequence?): Boolean = s.isNullOrEmpty()
}
