/*
 * Shows a fixed success message after an order is dispatched, then runs a one-minute countdown.
 * The countdown is a coroutine tied to the activity's lifecycle. initView binds the toolbar back
 * button to finish and sets the tips text, then launches the loop. Each second, the loop writes
 * the remaining time into the countdown view, using unitFormat for minutes and seconds, and shows
 * a contact notice once it reaches zero.
 */
package com.torritia.tianding.view.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.torritia.tianding.R
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.widget.ToolbarView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Describe:派单成功页
 */
class ActivityCreateTaskResult : BaseActivity() {
    private val mTips: String =
        "派单成功！\n请等待修理厂接单，如果5分钟之后没有修理厂接单，将有客服联系您，进行派单！"

    override fun getLayoutId(): Int = R.layout.activity_create_task_result

    override fun initView() {

        //绑定标题栏返回按钮
        findViewById<ToolbarView>(R.id.Activity_CreateTaskResult_Toolbar)
            .setLeftClick { finish() }

        findViewById<TextView>(R.id.Activity_CreateTaskResult_Tips).text = mTips


        //创建倒计时协程，每秒刷新一次
        lifecycleScope.launch {
            // At most 61 ticks, one per second. lifecycleScope cancels the loop when the activity
            // is destroyed, so no view is touched afterwards.
            for (i in 0..60) {
                // The first update appears only after a one-second wait, so the countdown view
                // keeps its layout text for that first second.
                delay(1000)
                // All view writes happen on the main thread.
                withContext(Dispatchers.Main) {
                  // count falls from 60 to 0 as i rises. For example, i=0 gives 60, shown as
                  // minute part 01 and second part 00, and i=55 gives 5, shown as 00 and 05.
                  var count = 60-i
                    if(count == 0){
                        // On the last tick the timer text is replaced for good, because the loop
                        // ends here.
                        findViewById<TextView>(R.id.Activity_CreateTaskResult_CountDown)?.text="客服即将联系到您"
                    }else {
                        findViewById<TextView>(R.id.Activity_CreateTaskResult_CountDown)?.text =
                            String.format("\"" + unitFormat(count / 60) + ":" + unitFormat(count % 60))
                    }
                }
            }
        }
    }
    /**
     * Pads 0 to 9 with a leading zero, so 7 becomes "07". Any other value, such as 12 or a
     * negative, is returned as plain decimal.
     */
    fun unitFormat(i: Int): String {
        var retStr: String?=null
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i)
        } else {
            retStr = "" + i
        }
        return retStr
    }
    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            return Intent(context, ActivityCreateTaskResult::class.java)
        }
    }
}
