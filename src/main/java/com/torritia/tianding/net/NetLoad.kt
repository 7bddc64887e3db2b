/*
 * Pairs an optional tag with a show flag; the one-argument constructor leaves the tag null.
 */
package com.torritia.tianding.net

open class NetLoad(val tag: String?, val isShow: Boolean) {

    constructor(isShow: Boolean) : this(null, isShow)
}
