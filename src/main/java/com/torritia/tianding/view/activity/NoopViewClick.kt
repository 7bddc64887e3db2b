/*
 * A click handler that does nothing, for places needing (View) -> Unit.
 */
package com.torritia.tianding.view.activity

import android.view.View

object NoopViewClick : (View) -> Unit {
    override fun invoke(it: View) = Unit
}
