/*
 * Runs a lottery screen where a red highlight steps across eight image views in laps and stops on
 * a randomly chosen winner, beside a list of notices. A click on tvStart resets the counters,
 * picks the winner and starts a TimeCount. Each TimeCount's onFinish starts the next lap and
 * decrements runCount, slowing the last two laps. The lap run with runCount 0 lights views only up
 * to the winner, then re-enables the button and shows the winning index. Every timer reads and
 * writes the same activity fields, so only one may run at a time.
 */
package com.torritia.tianding.view.activity.lottery.offer

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.util.Log
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.widget.ToolbarView

import kotlinx.android.synthetic.main.activity_luck.*

import java.util.Random

class LuckActivity : BaseActivity() {

    /**
     * Index of the view the current tick lights; each new TimeCount resets it to 0 and each tick
     * adds one.
     */
    var lightPosition: Int = 0
    private var views: MutableList<ImageView> = mutableListOf()
    /**
     * Tick interval in milliseconds; a lap lasts 8 times this, and onFinish adds 200 before each
     * of the last two laps.
     */
    private var timeC = 50
    /**
     * Laps still to start; the lap that runs while it is 0 is the one that stops on the winner.
     */
    var runCount: Int = 8
    /**
     * Holds the running timer so onDestroy can cancel it.
     */
    private var timer: TimeCount? = null

    /**
     * Winning index into views, 0 to 7; its highlight stays lit after a draw until the next click
     * clears it.
     */
    private var lunckyPosition = 4
    private val mData: MutableList<String> = mutableListOf()
    private val mAdapter: AutoPollAdapter by lazy {
        AutoPollAdapter(this, mData)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_luck
    }


    /**
     * Collects the eight views in the order that lightPosition and lunckyPosition index, fills and
     * starts the notice list, and sets the draw click handler.
     */
    override fun initView() {
        findViewById<ToolbarView>(R.id.Activity_luck_Toolbar).setLeftClick { finish() }

        /**
         * 初始化
         */
        views.add(findViewById(R.id.tv1))
        views.add(findViewById(R.id.tv2))
        views.add(findViewById(R.id.tv3))
        views.add(findViewById(R.id.tv4))
        views.add(findViewById(R.id.tv5))
        views.add(findViewById(R.id.tv6))
        views.add(findViewById(R.id.tv7))
        views.add(findViewById(R.id.tv8))

        // Fixed notice texts that AutoPollAdapter shows in the list.
        mData.add("恭喜张三摔跤1")
        mData.add("恭喜张三摔跤2")
        mData.add("恭喜张三摔跤3")
        mData.add("恭喜张三摔跤4")
        mData.add("恭喜张三摔跤5")
        mData.add("恭喜张三摔跤6")
        mData.add("恭喜张三摔跤7")
        mData.add("恭喜张三摔跤8")
        mData.add("恭喜张三摔跤9")
        mData.add("恭喜张三摔跤10")
        mData.add("恭喜张三已挂")


        Activity_luck_RecyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        Activity_luck_RecyclerView.setAdapter(mAdapter)
        mAdapter.notifyDataSetChanged()
        Activity_luck_RecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // onDestroy calls the matching stop().
        Activity_luck_RecyclerView.start()

        /**
         * 点击
         */
        try {
            tvStart.setOnClickListener {
                // Disabling the button stops a second click from starting another timer that would
                // share lightPosition and runCount; the final lap's onFinish turns it back on.
                tvStart.isClickable = false
                tvStart.isEnabled = false
                tv_notice.text = ""
                runCount = 8
                timeC = 50
                // The old winner is still red from the last draw, so it is cleared before
                // lunckyPosition is overwritten.
                views[lunckyPosition].setBackgroundColor(Color.TRANSPARENT)
                // Each draw picks its winning view at random, any of the eight.
                lunckyPosition = randomNum(0, views.size - 1)
                // One lap is eight ticks long: 8 × 50 = 400 ms at 50 ms steps for the first lap.
                val time = TimeCount((8 * timeC).toLong(), timeC.toLong())
                timer = time
                time.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Inclusive range: randomNum(0, 7) calls nextInt(8), giving 0 to 7.
     */
    private fun randomNum(minNum: Int, maxNum: Int): Int = Random().nextInt(maxNum - minNum + 1) + minNum

    /**
     * Inner so each tick can reach the activity's views and counters.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
            CountDownTimer(millisInFuture, countDownInterval) {//参数依次为总时长,和计时的时间间隔

        init {
            lightPosition = 0
        }

        override fun onTick(millisUntilFinished: Long) {
            Log.e(">>>", "---" + lightPosition)

            //计时过程显示
            if (runCount > 0) {
                // Clears the view lit on the previous tick; at position 0 there is none, since
                // onFinish already cleared views[7].
                if (lightPosition > 0) {
                    views[lightPosition - 1].setBackgroundColor(Color.TRANSPARENT)
                }
                // Guards the index so ticks past the eighth light nothing.
                if (lightPosition < 8) {
                    views[lightPosition].setBackgroundColor(Color.RED)
                }
            } else if (runCount == 0) {
                //最后一轮只亮到中奖位置为止
                Log.e("onTickLightPosition", lightPosition.toString())
                Log.e("onTicklunckyPosition", lunckyPosition.toString())
                // Once lightPosition passes the winner, ticks change nothing, so the winner stays
                // red.
                if (lightPosition <= lunckyPosition) {
                    Log.e("light<=luncky", "<============================")
                    if (lightPosition > 0) {
                        Log.e(">0LightPosition", lightPosition.toString())
                        Log.e(">0lunckyPosition", lunckyPosition.toString())
                        views[lightPosition - 1].setBackgroundColor(Color.TRANSPARENT)
                    }
                    if (lightPosition < 8) {
                        Log.e("<8LightPosition", lightPosition.toString())
                        Log.e("<8lunckyPosition", lunckyPosition.toString())
                        views[lightPosition].setBackgroundColor(Color.RED)
                    }
                }
            }
            lightPosition += 1
        }

        override fun onFinish() {//计时完毕时触发
            var lastImage = views[7]
            if (runCount != 0) {
                lastImage.setBackgroundColor(Color.TRANSPARENT)
                // With timeC at 50, finishing at runCount 2 gives 250 ms steps over 2000 ms, and
                // finishing at runCount 1 gives 450 ms steps over 3600 ms.
                if (runCount < 3) {
                    timeC +=200
                }
                // Building this timer resets lightPosition to 0, so the check below cannot pass in
                // the same call. It passes only when the round run with runCount 0 ends, after
                // at least one tick.
                timer = TimeCount((8 * timeC).toLong(), timeC.toLong())
                timer?.start()
                runCount = runCount - 1
            }
            Log.e("onFinishLightPosition", lightPosition.toString())
            Log.e("onFinishlunckyPosition", lunckyPosition.toString())
            if (runCount == 0 && lightPosition > 0) {
                //当跑完所要设定的轮数
                tvStart.isClickable = true
                tvStart.isEnabled = true

                // Shows the zero-based index, so the eighth view reads as 7.
                val toast = Toast.makeText(App.mApplication, "恭喜你抽中: " + lunckyPosition, Toast.LENGTH_SHORT)
                toast.show()
                toast.show()
                tv_notice.text = "恭喜你抽中: " + lunckyPosition

                // views[7] stays red only when it is the winner.
                if (lunckyPosition != views.size - 1) {
                    lastImage.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        }
    }

    override fun onDestroy() {
        // Cancelling first stops later ticks from touching the views of a destroyed activity.
        timer?.cancel()
        super.onDestroy()
        if (Activity_luck_RecyclerView != null) {
            Activity_luck_RecyclerView.stop()
        }
    }

    companion object {

        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            return Intent(context, LuckActivity::class.java)
        }
    }
}
