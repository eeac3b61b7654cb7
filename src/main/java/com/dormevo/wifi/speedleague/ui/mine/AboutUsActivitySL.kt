/*
 * Shows a fixed "about us" page whose back button closes it. initData applies the status-bar
 * padding and dark status-bar text, then fills in the title and a version label built from the
 * app's version name.
 */
package com.dormevo.wifi.speedleague.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.ui.base.SLBaseActivity
import com.dormevo.wifi.speedleague.util.AppUtils
import com.dormevo.wifi.speedleague.util.StatusBarUtil

class AboutUsActivitySL : SLBaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_about_us_sl
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun initData() {
        //设置沉浸式
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        //设置状态栏黑字
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).setText("关于我们")
        // The version name gets a "V" prefix, so a version name of 1.2.0 shows as "V1.2.0".
        findViewById<TextView>(R.id.tv_version).setText("V" + AppUtils.getAppVersionName())
    }
}
