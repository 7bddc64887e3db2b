/*
 * Does add, subtract, multiply and divide on Doubles through their decimal string forms, so
 * results avoid binary rounding drift.
 */
package com.torritia.tianding.app.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 精确的十进制运算：金额与数量相加减乘除时不带入浮点误差
 */
object ArithmeticUtils {
    /**
     * Example: add(0.1, 0.2) gives 0.3, where plain Double addition gives 0.30000000000000004.
     */
    fun add(a: Double, b: Double): Double = BigDecimal(a.toString()).add(BigDecimal(b.toString())).toDouble()

    fun sub(a: Double, b: Double): Double = BigDecimal(a.toString()).subtract(BigDecimal(b.toString())).toDouble()

    fun mul(a: Double, b: Double): Double = BigDecimal(a.toString()).multiply(BigDecimal(b.toString())).toDouble()

    /**
     * Rounds half-up to scale digits, e.g. div(1.0, 3.0, 2) is 0.33; a b of 0.0 throws
     * ArithmeticException.
     */
    fun div(a: Double, b: Double, scale: Int): Double =
        BigDecimal(a.toString()).divide(BigDecimal(b.toString()), scale, RoundingMode.HALF_UP).toDouble()
}
