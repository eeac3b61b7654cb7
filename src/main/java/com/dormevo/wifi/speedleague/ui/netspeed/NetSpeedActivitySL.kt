/*
 * Runs a network speed test and shows latency, live speed and average speed, then opens the finish
 * screen. If the last completed test ended less than five minutes ago, it skips the test and goes
 * straight to the finish screen. Otherwise initView seeds the animated fields, gets a
 * SpeedTestTask scoped to this activity, starts it, and observes its TaskResult stream, whose
 * result types update the views and fill mSLSpeedInfo. The finishing result posts a delayed
 * hand-off through handler, and onDestroy clears that handler so the hand-off never runs after the
 * activity is destroyed.
 */
package com.dormevo.wifi.speedleague.ui.netspeed

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.speedtest.net.core.config.SLSourceConfig
import app.speedtest.net.core.speed.SizeUtils
import app.wifi.speed.core.speedtest.TaskResult
import app.speedtest.model.NetworkSpeedInfo
import app.speedtest.task.SpeedTestTask
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.ui.base.SLBaseActivity
import com.dormevo.wifi.speedleague.ui.main.FinishActivitySL
import com.dormevo.wifi.speedleague.util.SPUtils
import com.dormevo.wifi.speedleague.view.NumberAnimTextView
import com.dormevo.wifi.speedleague.view.SpeedTestView
import com.umeng.analytics.MobclickAgent
import java.util.Date

class NetSpeedActivitySL : SLBaseActivity() {
    /**
     * Created on the main thread, so its runnables run there; it only carries the delayed hand-off
     * to the finish screen.
     */
    val handler = Handler()
    var mSLSpeedViewModel: SpeedTestTask? = null
    var mSLSpeedInfo: NetworkSpeedInfo? = null
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Both down and up events for Back are swallowed, so the screen can only be left through
        // the finish hand-off.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) return true
        return super.dispatchKeyEvent(event)
    }
    override fun setLayoutId(): Int {
        return R.layout.act_net_sl_test
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this@NetSpeedActivitySL, "nettest")
        // net_time
        val now = Date().time

        val lastTestTime = SPUtils.getInstance().getLong("net_time")
        // 1000*60*5 is 300000 ms; a test finished at time t and a reopen at t+120000 gives 120000
        // < 300000, so the test is skipped. The timestamp is written only when a test completes,
        // not on a skip.
        if (now - lastTestTime < 1000*60*5){
            val intent = Intent(this@NetSpeedActivitySL, FinishActivitySL::class.java)
            intent.putExtra("from_statu", 6)
            startActivity(intent)
            // Finishing here keeps this screen out of the back stack, and no test task is created
            // on this branch.
            finish()
        }else{
            // Each animated field gets two number strings and a 2000 duration before any result
            // arrives.
            findViewById<NumberAnimTextView>(R.id.tv_nds).setNumberString("10", "20")
            findViewById<NumberAnimTextView>(R.id.tv_nds).setDuration(2000)

            findViewById<NumberAnimTextView>(R.id.tv_up_speed).setNumberString("0.01", "5.00")
            findViewById<NumberAnimTextView>(R.id.tv_up_speed).setDuration(2000)

            findViewById<NumberAnimTextView>(R.id.tv_down_speed).setNumberString("100", "150")
            findViewById<NumberAnimTextView>(R.id.tv_down_speed).setDuration(2000)

            mSLSpeedViewModel = ViewModelProviders.of(this).get(SpeedTestTask::class.java)
            mSLSpeedViewModel!!.runTest()
            // Created before the observer is registered, so the !! dereferences inside the
            // callback always find it.
            mSLSpeedInfo = NetworkSpeedInfo()

            mSLSpeedViewModel!!.getListenerList().observe(this, androidx.lifecycle.Observer<TaskResult> { result ->
                result?.let {
                    // 3: latency, 5: live speed, 6: test finished
                    when (result.type) {
                        3 -> {
                            // A non-positive latency is shown as "0.00" and stored as -1 to mark
                            // that no valid reading was taken.
                            if (result.value > 0) {
                                findViewById<NumberAnimTextView>(R.id.tv_nds).setText("" + result.value)
                                mSLSpeedInfo!!.netDelay = result.value
                            } else {
                                findViewById<NumberAnimTextView>(R.id.tv_nds).setText("0.00")
                                mSLSpeedInfo!!.netDelay = -1
                            }
                        }

                        5 -> {
                            // The value is truncated to Long before formatting; the formatted
                            // number goes to tv_speed, tv_up_speed and SLSourceConfig, while the
                            // gauge gets the unformatted value.
                            val sizeEntry = SizeUtils.formatKbSize(result.value.toLong())
                            findViewById<TextView>(R.id.tv_speed).setText(SizeUtils.formatDouble(sizeEntry.value))
                            findViewById<NumberAnimTextView>(R.id.tv_up_speed).setText("" + SizeUtils.formatDouble(sizeEntry.value).toString())
                            findViewById<SpeedTestView>(R.id.speedTestView).setCreditValue(result.value.toLong())

                            // Keeps the peak raw value seen across all type-5 results.
                            if (result.value.toFloat() > mSLSpeedInfo!!.maxSpeed) {
                                mSLSpeedInfo!!.maxSpeed = result.value
                            }

                            SLSourceConfig.getInstance().setSpeed(SizeUtils.formatDouble(sizeEntry.value).toFloat())
                        }
                        6 -> {
                            // Shows the measured average speed (KB/s), which also goes to averageSpeed.
                            findViewById<NumberAnimTextView>(R.id.tv_down_speed).setText("" + result.value)
                            mSLSpeedInfo!!.averageSpeed = result.value
                            // The 500 ms delay leaves the final values on screen briefly; the
                            // isFinishing check stops a second launch if the activity is already
                            // closing.
                            handler.postDelayed(object : Runnable {
                                override fun run() {
                                    if (isFinishing) return
                                    SPUtils.getInstance().put("net_time", Date().time)
                                    val intent = Intent(this@NetSpeedActivitySL, FinishActivitySL::class.java)
                                    intent.putExtra("from_statu", 6)
                                    startActivity(intent)
                                    finish()
                                }

                            }, 500)
                        }
                    }
                }
            })
        }
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null drops every pending runnable, including the delayed finish-screen launch.
        handler.removeCallbacksAndMessages(null)
    }

}
