// Stand-in for StateLayout (com.drake.statelayout), which no registry here serves: only the members this app calls.
package com.drake.statelayout

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Shows one of: its content (the first child), a loading spinner or an error text. Showing
 * loading runs the onRefresh block; tapping the error text shows loading again.
 */
class StateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var refresh: (StateLayout.(tag: Any?) -> Unit)? = null

    private val loadingView: View by lazy {
        val view = FrameLayout(context)
        view.addView(
            ProgressBar(context),
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
            )
        )
        addView(view, matchParent())
        view
    }

    private val errorView: View by lazy {
        val view = TextView(context)
        view.text = "加载失败，点击重试"
        view.gravity = Gravity.CENTER
        view.setOnClickListener { showLoading() }
        addView(view, matchParent())
        view
    }

    fun onRefresh(block: StateLayout.(tag: Any?) -> Unit): StateLayout {
        refresh = block
        return this
    }

    fun showLoading(tag: Any? = null) {
        show(loadingView)
        refresh?.invoke(this, tag)
    }

    fun showError() {
        show(errorView)
    }

    fun showContent() {
        if (childCount > 0) show(getChildAt(0))
    }

    private fun show(view: View) {
        for (i in 0 until childCount) {
            getChildAt(i).visibility = if (getChildAt(i) === view) View.VISIBLE else View.GONE
        }
    }

    private fun matchParent() =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}

/**
 * Puts a StateLayout in this view's place in its parent (same layout params and id) with this
 * view as its content.
 */
fun View.state(): StateLayout {
    val group = parent as ViewGroup
    if (group is StateLayout) return group
    val index = group.indexOfChild(this)
    val params = layoutParams
    group.removeViewAt(index)
    val stateLayout = StateLayout(context)
    if (id != View.NO_ID) stateLayout.id = id
    stateLayout.addView(
        this,
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    )
    group.addView(stateLayout, index, params)
    return stateLayout
}

/** Wraps the activity's content view. */
fun Activity.state(): StateLayout =
    (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0).state()
