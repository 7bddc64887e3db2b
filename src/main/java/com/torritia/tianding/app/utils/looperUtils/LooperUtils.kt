package com.torritia.tianding.app.utils.looperUtils

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * The handler is bound to this looper, which is the main looper by default. The task always runs
 * on that looper's thread.
 */
class LooperUtils constructor(var looper: Looper = Looper.getMainLooper()) : ILooper {


    /** 间隔时间 */
    private var mPeriod: Long = 0

    /** 被取消 */
    private var isCancelled: Boolean = false

    /** 任务 */
    private var mRunnable: Runnable? = null

    /** 获取是否在运行 */
    private var isRunning: Boolean = false

    /**
     * Removing by this what-code clears only this runner's pending messages.
     */
    private val MSG_WHAT: Int = 0x9000

    /**
     * 初始化handler
     */
    private var mHandler: Handler? = object : Handler(looper) {
        override fun handleMessage(msg: Message) {
            // This takes the same lock as the @Synchronized start and stop. A stop therefore
            // cannot slip in between the cancel check and the reschedule.
            synchronized(this@LooperUtils) {
                if (isCancelled) {
                    return
                }
                val currentRunnable = mRunnable

                if (currentRunnable != null) {
                    currentRunnable.run()
                    // The next run is queued only after this one returns. The period is the gap
                    // between runs, so each run's duration adds to the cycle.
                    sendMessageDelayed(mPeriod)
                } else {
                    //没有任务时 则停止循环
                    stop()
                }
            }
        }
    }

    /** 获取是否在运行 */
    override fun isRunning(): Boolean {
        return isRunning
    }

    override fun setPeriod(period: Long) {
        // A new period takes effect at the next reschedule. A message already queued keeps its old
        // delay.
        mPeriod = period
    }

    /**
     * 执行 默认间隔为 [DEFAULT_PERIOD]
     * @param runnable Runnable 执行任务  抽取了[run]到mRunnable:Runnable中 之后只需要调用执行即可
     */
    override fun start(runnable: Runnable): ILooper {
        return start(0, DEFAULT_PERIOD, runnable)
    }


    /**
     * 执行 默认间隔为[period]int
     * @param period Long 间隔时间
     * @param runnable Runnable 执行任务  抽取了[run]到mRunnable:Runnable中 之后只需要调用执行即可
     */
    override fun start(period: Long, runnable: Runnable): ILooper {
        return start(0, period, runnable)
    }

    /**
     * 执行
     * @param delay Long 执行前的延迟时间
     * @param period Long 间隔时间
     * @param runnable Runnable 执行任务  抽取了[run]到mRunnable:Runnable中 之后只需要调用执行即可
     */
    @Synchronized
    override fun start(delay: Long, period: Long, runnable: Runnable): ILooper {
        // Clearing any pending message first means a restart never leaves two message chains
        // running.
        stop()
        isCancelled = false
        isRunning = true
        mRunnable = runnable
        setPeriod(period)
        sendMessageDelayed(delay)
        return this
    }

    /**
     * 立即停止
     */
    @Synchronized
    override fun stop(): ILooper {
        mHandler?.removeMessages(MSG_WHAT)
        this.isRunning = false
        this.isCancelled = true
        return this
    }

    /**
     * 间隔[delay]执行
     * @param delay Long 延迟时间
     */
    private fun sendMessageDelayed(delay: Long) {
        mHandler?.let {
            val message: Message = it.obtainMessage(MSG_WHAT)
            // Negative delays are clamped to 0.
            it.sendMessageDelayed(message, if (delay < 0) 0 else delay)
        }
    }

}
