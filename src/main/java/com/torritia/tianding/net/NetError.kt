/*
 * Pairs a Throwable with an optional tag; the one-argument constructor leaves the tag null.
 */
package com.torritia.tianding.net

open class NetError(open val tag: String?, open val error: Throwable) {

    constructor(error: Throwable) : this(null, error)

    open fun getMessage() = if (error is Exception) {
    } else {
    }
}
