/*
 * Shows a screen titled 专项附加扣除说明 with no data of its own. initView hands the top bar to
 * StatusBarUtil for padding, asks StatusBarUtil for dark mode, sets the title and closes the
 * screen when back is tapped. initData does nothing.
 */
package com.dormevo.wifi.speedleague.ui.tax

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.ui.base.SLBaseActivity
import com.dormevo.wifi.speedleague.util.StatusBarUtil

//说明
class ItemExplainActivitySL :
    SLBaseActivity() {
    override fun setLayoutId(): Int = R.layout.activity_item_explain

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_title).setText("专项附加扣除说明")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener{
            finish()
        }
    }

    override fun initData() {

    }
}
