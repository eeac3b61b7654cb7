/*
 * Shows the result screen for the int extra "from_statu". Value 5 shows a finished security check.
 * Value 6 shows the speed stored in SLSourceConfig and the bandwidth tier from getNet. Any other
 * value keeps the layout's own texts and leaves pos null. A vertical RecyclerView below is bound
 * to an SLFinishAdapter that starts with an empty list, and both the back icon and the back key
 * close the screen.
 */
package com.dormevo.wifi.speedleague.ui.main

import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.adapter.SLFinishAdapter
import com.dormevo.wifi.speedleague.bean.SLFinishBean
import com.dormevo.wifi.speedleague.ui.base.SLBaseActivity
import com.dormevo.wifi.speedleague.util.StatusBarUtil

import app.speedtest.net.core.config.SLSourceConfig

import java.util.ArrayList

class FinishActivitySL : SLBaseActivity() {
    /**
     * Created in initView, so it is null before that call.
     */
    var cSFinishAdapter: SLFinishAdapter? = null
    /**
     * initView sets this to a fixed string for modes 5 and 6; it stays null for any other mode.
     */
    var pos: String? = null


    // Maps the measured speed to an approximate bandwidth tier.
    private fun getNet(): Int {
        val speed = SLSourceConfig.getInstance().speed
        var net = 0
        // Each range includes its lower edge and the last has no upper one; only a value of 0 or
        // less leaves net at 0. For example, 15 gives 100.
        if (speed > 0 && speed < 10) {
            net = 50
        } else if (speed >= 10 && speed < 20) {
            net = 100
        } else if (speed >= 20 && speed < 50) {
            net = 200
        } else if (speed >= 50 && speed < 100) {
            net = 500
        } else if (speed >= 100) {
            net = 1000
        }
        return net
    }


    override fun setLayoutId(): Int {
        return 2131427366
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_com_title))
        // Defaults to 1 when the extra is absent, which matches neither branch below.
        var type = intent.getIntExtra("from_statu", 1)
        if (type == 5) {
            findViewById<TextView>(R.id.tv_common_title).text = "安全测试"
            findViewById<TextView>(R.id.tv_finish_context).text = "检测完成"
            findViewById<TextView>(R.id.tv_style_ok).text = "该网络未发生安全隐患"
            pos = "XzS/IMBFzLtVeP9RvrJveg=="
        } else if (type == 6) {
            findViewById<TextView>(R.id.tv_common_title).text = "网络测速"
            // The raw speed is printed as is, so a speed of 15 reads "15MB/S" above the 100 tier
            // that getNet gives.
            findViewById<TextView>(R.id.tv_finish_context).text = SLSourceConfig.getInstance().speed.toString() + "MB/S"
            findViewById<TextView>(R.id.tv_style_ok).text = "相当于" + getNet() + "MB带宽"
            pos = "w6USpPRuAQBoJbsfyFpfsg=="
        }
        val mLinearLayoutManager = LinearLayoutManager(this)
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycle_view).layoutManager = mLinearLayoutManager
        // The adapter begins with an empty list; rows arrive only through addData at the end of
        // this method.
        cSFinishAdapter = SLFinishAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.recycle_view).adapter = cSFinishAdapter
        cSFinishAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as SLFinishBean
            when (view.id) {
                2131231409 -> item.itemId
            }
        }

        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener {
            finish()
        }
        val cSFinishBeans = ArrayList<SLFinishBean>()

        cSFinishAdapter?.addData(cSFinishBeans)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The back key closes the screen here, and returning true stops the default handling from
        // also running.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun initData() {
    }
}
