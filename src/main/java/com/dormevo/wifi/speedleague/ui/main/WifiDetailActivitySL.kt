package com.dormevo.wifi.speedleague.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.speedtest.listener.WifiConfigManager
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.ui.base.SLBaseActivity
import com.dormevo.wifi.speedleague.wificore.WifiInfo

/**
 * Shows one network; connects to it with the password typed in, or forgets it. Either way the
 * Wi-Fi tab that opened it scans again.
 */
class WifiDetailActivitySL : SLBaseActivity() {

    companion object {
        // The tab cannot travel in the intent; it is kept here while the screen is open.
        private var wifiFragment: WifiFragmentSL? = null

        fun actionStart(activity: Activity, info: WifiInfo, fragment: WifiFragmentSL) {
            wifiFragment = fragment
            activity.startActivity(Intent(activity, WifiDetailActivitySL::class.java).putExtra("wifi_info", info))
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_wifi_detail_sl

    override fun initView(savedInstanceState: Bundle?) {
        val info = intent.getParcelableExtra<WifiInfo>("wifi_info")!!
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_detail_ssid).text = info.ssid
        findViewById<TextView>(R.id.tv_detail_state).text = if (info.favorite) "已连接" else "未连接"
        findViewById<TextView>(R.id.tv_detail_encryption).text = info.encryption
        findViewById<TextView>(R.id.tv_detail_strength).text = "${info.speed}%"
        findViewById<TextView>(R.id.tv_detail_frequency).text = "${info.frequency}MHz"
        findViewById<TextView>(R.id.tv_detail_mac).text = info.ipAddress
        val password = findViewById<EditText>(R.id.et_detail_password)
        if (info.encryption == "开放WIFI") password.visibility = View.GONE
        findViewById<TextView>(R.id.tv_detail_connect).setOnClickListener {
            WifiConfigManager.instance.connectNetwork(info.ssid, info.capabilities, password.text.toString())
            done()
        }
        findViewById<TextView>(R.id.tv_detail_forget).setOnClickListener {
            WifiConfigManager.instance.removeNetwork(info.ssid, null, true)
            done()
        }
    }

    private fun done() {
        wifiFragment?.takeIf { it.isAdded }?.getWifiList()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) wifiFragment = null
    }

    override fun initData() {
    }
}
