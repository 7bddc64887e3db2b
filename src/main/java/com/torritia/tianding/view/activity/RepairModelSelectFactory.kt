/*
 * Returns a new empty mutable list on every call, never a shared one.
 */
package com.torritia.tianding.view.activity

object RepairModelSelectFactory : () -> MutableList<String> {
    override fun invoke(): MutableList<String> = arrayListOf()
}
