/*
 * Shows a saved speed-test result. initView pads the top bar below the status bar, switches the
 * status bar to light font, fills the fields from the NetSpeedBean extra, and wires the back icon
 * to close the screen.
 */
package com.dormevo.wifi.speedleague.ui.netspeed

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar as StatusBarHelper
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.ui.base.SLBaseActivity
import com.dormevo.wifi.speedleague.util.StatusBarUtil
import com.dormevo.wifi.speedleague.view.NumberAnimTextView
import java.io.Serializable

class NetSpeedFinishActivitySL : SLBaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_finish_net
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<LinearLayout>(R.id.rl_main_top))
        val statusBarHelper = StatusBarHelper.with(this)
        statusBarHelper.statusBarDarkFont(false)
        // init() applies the options set on the helper, so statusBarDarkFont must be called before
        // it.
        statusBarHelper.init()
        reStart(intent.getSerializableExtra("netspeetbean"))

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    private fun reStart(netBean: Serializable?) {
        // The extra is read under the key "netspeetbean"; when it is absent, every view keeps its
        // layout default.
        if (netBean != null){
            // Any other Serializable stored under that key makes this cast throw
            // ClassCastException.
            val bean: NetSpeedBean = netBean as NetSpeedBean
            findViewById<TextView>(R.id.tv_wifi_name).setText(bean.wifiName)
            findViewById<NumberAnimTextView>(R.id.tv_down_speed).setText(bean.upSpeed)
            findViewById<NumberAnimTextView>(R.id.tv_up_speed).setText(bean.downSpeed)
            findViewById<NumberAnimTextView>(R.id.tv_nds).setText(bean.nds)
            findViewById<TextView>(R.id.tv_create_time).setText(bean.createTime)
            findViewById<TextView>(R.id.tv_device_model).setText(bean.deviceName)
        }
    }

    override fun initData() {

    }

}
