/*
 * Scrolls the list on its own: pollTask scrolls by 2px and reposts itself every 16ms while running
 * holds, and stop() clears the flag and drops the queued run.
 */
package com.torritia.tianding.view.activity.lottery.offer

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * 自动滚动的RecyclerView（中奖名单滚动播放）：start()后每16ms向上滚动2px，stop()停止
 */
class AutoPollRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private var running = false

    private val pollTask = object : Runnable {
        override fun run() {
            if (running) {
                scrollBy(2, 2)
                postDelayed(this, 16)
            }
        }
    }

    fun start() {
        // Restarting goes through stop() so only one pollTask stays queued.
        if (running) stop()
        running = true
        postDelayed(pollTask, 16)
    }

    fun stop() {
        running = false
        removeCallbacks(pollTask)
    }
}
