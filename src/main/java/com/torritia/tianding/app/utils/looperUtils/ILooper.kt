package com.torritia.tianding.app.utils.looperUtils

/**
 * A repeating-task runner. Each start overload and stop returns an ILooper, so calls can be
 * chained.
 */
interface ILooper {

    /**
     * 执行 默认间隔为 [DEFAULT_PERIOD]
     * @param runnable Runnable 执行任务  抽取了[run]到mRunnable:Runnable中 之后只需要调用执行即可
     */
    fun start(runnable: Runnable): ILooper

    /**
     * 执行 默认间隔为[period]int
     * @param period Long 间隔时间
     * @param runnable Runnable 执行任务  抽取了[run]到mRunnable:Runnable中 之后只需要调用执行即可
     */
    fun start(period: Long, runnable: Runnable): ILooper

    /**
     * 执行
     * @param delay Long 执行前的延迟时间
     * @param period Long 间隔时间
     * @param runnable Runnable 执行任务  抽取了[run]到mRunnable:Runnable中 之后只需要调用执行即可
     */
    fun start(delay: Long, period: Long, runnable: Runnable): ILooper

    /**
     * 立即停止
     */
    fun stop(): ILooper

    /** 获取是否在运行 */
    fun isRunning(): Boolean


    /**
     * 设置执行间隔
     * @param period Long
     */
    fun setPeriod(period: Long)

}
