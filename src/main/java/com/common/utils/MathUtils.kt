package com.common.utils

import java.math.BigDecimal
import java.math.RoundingMode

object MathUtils {
    /** [a] / [b], rounded half up to [scale] decimals. */
    fun div(a: Double, b: Double, scale: Int): Double =
        BigDecimal(a.toString()).divide(BigDecimal(b.toString()), scale, RoundingMode.HALF_UP).toDouble()

    fun sub(a: Double, b: Double): Double =
        BigDecimal(a.toString()).subtract(BigDecimal(b.toString())).toDouble()
}
