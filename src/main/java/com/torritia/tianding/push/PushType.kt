/*
 * Notification type codes, matched against the extras' type field.
 */
package com.torritia.tianding.push

const val TYPE_DISPATCH = 1 shl 12
const val TYPE_MSG = 2 shl 12
