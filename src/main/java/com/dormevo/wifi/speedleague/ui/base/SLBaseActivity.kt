package com.dormevo.wifi.speedleague.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dormevo.wifi.speedleague.util.ZSActivityUtil

/**
 * Sets [setLayoutId] as the content, then runs [initView] and [initData], in that order.
 */
abstract class SLBaseActivity : AppCompatActivity() {

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ZSActivityUtil.getInstance().addActivity(this)
        setContentView(setLayoutId())
        onContentReady(savedInstanceState)
    }

    open fun onContentReady(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        ZSActivityUtil.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
