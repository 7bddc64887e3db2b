/*
 * Holds the shared default loop period, 10000 ms, used by looper callers.
 */
@file:JvmName("ILooperKt")

package com.torritia.tianding.app.utils.looperUtils

val DEFAULT_PERIOD: Long = 10000L
