/*
 * Runs a timed security-check screen that ends by opening FinishActivitySL with "from_statu" 5. If
 * the time saved under "safe_speed_time" is less than five minutes old, initView jumps to the
 * result at once. Otherwise it starts a 3-second timer next to a 0-to-100 percent animation.
 * initData saves the current time under that key.
 */
package com.dormevo.wifi.speedleague.ui.main

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.ui.base.SLBaseActivity
import com.dormevo.wifi.speedleague.util.SPUtils
import com.dormevo.wifi.speedleague.view.NumberAnimTextView
import com.umeng.analytics.MobclickAgent

import java.util.Date

class SafeSpeedActivitySL : SLBaseActivity() {
    /**
     * Counts 3000 ms with an empty 1000 ms tick; only onFinish acts.
     */
    val cdTimer = object : CountDownTimer(3000, 1000) {
        override fun onFinish() {
            // Skips the hand-off if the screen is already closing.
            if (isFinishing) {
                return
            }
            // setIntent replaces this activity's own intent, so the intent on the next line is the
            // new one.
            setIntent(Intent(this@SafeSpeedActivitySL, FinishActivitySL::class.java))
            intent.putExtra("from_statu", 5)
            startActivity(intent)
            finish()
        }

        override fun onTick(millisUntilFinished: Long) {
        }

    }

    override fun setLayoutId(): Int {
        return 2131427388
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "aqtest")
        // 5 * 60 * 1000 = 300000 ms; for example, a stored time two minutes old takes this branch.
        if (Date().time - SPUtils.getInstance().getLong("safe_speed_time") < 5 * 60 * 1000L) {
            setIntent(Intent(this, FinishActivitySL::class.java))
            intent.putExtra("from_statu", 5)
            startActivity(intent)
            cdTimer.cancel()
            finish()
        } else {
            cdTimer.start()
            findViewById<NumberAnimTextView>(R.id.tv_per).setDuration(2800L)
            findViewById<NumberAnimTextView>(R.id.tv_per).setNumberString("0", "100")
            findViewById<NumberAnimTextView>(R.id.tv_per).setPostfixString("%")
            findViewById<NumberAnimTextView>(R.id.tv_per).setOnEndLisenter(object : NumberAnimTextView.OnEndListener {
                override fun onEndListener() {
                    if (this@SafeSpeedActivitySL.isFinishing()) {
                        return
                    }
                    // The 2800 ms animation ends 200 ms before the timer, so the label changes
                    // just before the hand-off.
                    findViewById<NumberAnimTextView>(R.id.tv_per).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_battery_text2).text = "正在扫描已安装的应用…"
                }
            })
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Consuming the back key keeps the user on this screen while the timer runs.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Cancelling stops onFinish from opening the result screen after leaving.
        cdTimer.cancel()
        finish()
    }

    override fun initData() {
        SPUtils.getInstance().put("safe_speed_time", Date().time)
    }
}
