/*
 * Draws a 3x3 prize grid sized from the view width. When a tap is released on the centre cell,
 * spin walks a red highlight round the outer cells, reposting itself until its steps run out, and
 * then reports the prize under the last cell. running blocks a second spin meanwhile.
 */
package com.torritia.tianding.view.activity.lottery.offer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.util.Random

/**
 * 九宫格抽奖：3x3的格子按顺序放奖品，点击中间格开始，高亮沿外圈8格转动，
 * 转满几圈后停在随机一格，回调中奖的奖品id
 */
class LotteryView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    interface OnTransferWinningListener {
        fun onWinning(prize: Int)
    }

    /** 外圈格子的转动顺序（格子下标，按行排列） */
    private val ring = intArrayOf(0, 1, 2, 5, 8, 7, 6, 3)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private var prizes: List<Prize> = listOf()
    private var listener: OnTransferWinningListener? = null
    /**
     * Position in ring of the lit cell; -1 lights none, so the first spin starts at ring[0], which
     * is cell 0.
     */
    private var light = -1
    private var running = false

    fun setPrizes(prizes: List<Prize>) {
        this.prizes = prizes
        invalidate()
    }

    fun setOnTransferWinningListener(listener: OnTransferWinningListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        val cell = width / 3
        paint.textSize = cell / 6f
        // Cell i sits at column i % 3 and row i / 3, so i = 5 is the right cell of the middle row;
        // prizes beyond nine are not drawn.
        prizes.take(9).forEachIndexed { i, prize ->
            val rect = Rect(i % 3 * cell, i / 3 * cell, (i % 3 + 1) * cell, (i / 3 + 1) * cell)
            prize.rect = rect
            paint.color = if (light >= 0 && ring[light] == i) Color.RED else prize.bgColor
            canvas.drawRect(rect, paint)
            prize.icon?.let { canvas.drawBitmap(it, null, Rect(rect.left + cell / 4, rect.top + cell / 8, rect.right - cell / 4, rect.top + cell * 5 / 8), null) }
            paint.color = Color.BLACK
            canvas.drawText(if (i == 4) "开始" else prize.name ?: "", rect.exactCenterX(), rect.bottom - cell / 8f, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Index 4 is the centre cell, so a tap counts only with at least five prizes and no spin
        // under way.
        if (event.action == MotionEvent.ACTION_UP && prizes.size > 4 && !running &&
            prizes[4].isClick(Point(event.x.toInt(), event.y.toInt()), width)
        ) {
            // 至少转3圈，再停在随机的一格
            spin(3 * ring.size + Random().nextInt(ring.size), 50L)
        }
        return true
    }

    private fun spin(steps: Int, delay: Long) {
        running = true
        // From light -1, a spin of 26 steps ends at 25 % 8 = 1, which is ring[1], cell 1; a later
        // spin starts where the last one stopped.
        light = (light + 1) % ring.size
        invalidate()
        // Once fewer than 8 steps remain, each wait grows by 40ms, going 50, 90 and so on up to
        // 250ms.
        if (steps > 1) {
            // 最后一圈逐步减速
            postDelayed({ spin(steps - 1, if (steps < ring.size) delay + 40 else delay) }, delay)
        } else {
            running = false
            // ring never holds 4, so the centre prize is never reported.
            prizes.getOrNull(ring[light])?.let { listener?.onWinning(it.id) }
        }
    }
}
