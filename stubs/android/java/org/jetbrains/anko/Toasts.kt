// Stand-in for Anko (org.jetbrains.anko), which no registry here serves: only the members this app calls.
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

/** Shows [message] as a short toast and returns it. */
fun Context.toast(message: CharSequence): Toast =
    Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
