/*
 * Launch screen that starts a background fetch of agreement URLs and then checks stored consent.
 * If consent is already stored, it goes straight to the animation; otherwise it shows
 * AgreementDialog first. Agreeing stores consent, initializes Umeng through the application and
 * continues, while declining finishes the activity. next shows the animation and posts mGoMainTask
 * after four seconds, which opens MainActivitySL with the incoming index and finishes the splash.
 * onDestroy clears pending posts so the delayed jump does not fire after the activity is gone.
 */
package com.dormevo.wifi.speedleague.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide

import sdk.config.core.base.store.AgreementStore

import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.app.SLMyApplication
import com.dormevo.wifi.speedleague.net.RetrofitClientSL
import com.dormevo.wifi.speedleague.ui.MainActivitySL
import com.dormevo.wifi.speedleague.ui.base.SLBaseActivity
import com.dormevo.wifi.speedleague.util.MmkvUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 *     desc   : 启动页
 */

class SplashActivityZs : SLBaseActivity() {

    /**
     * Index forwarded to MainActivitySL. next reads it from the launching intent, defaulting to 0.
     */
    var index = 0
    val mHandler = Handler()

    var isGetLASwitch: Boolean? = false
    var isLoaSplash: Boolean? = isGetLASwitch

    /**
     * Runs in its own IO scope that is not tied to the activity's lifetime. Any exception is
     * swallowed, leaving previously stored URLs in place, and only a result code of 200 is
     * processed.
     */
    private fun getAgreementList() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val service = RetrofitClientSL(1).service
                val result = service.getAgreementConfig()

                if (result.code == 200)
                    // protocolType 1, 2, 7 and 8 each map to one storage key, and null entries and
                    // other types are skipped. If a type appears twice, the later URL overwrites
                    // the earlier one.
                    result.data?.forEach {
                        if (it!=null && it.protocolType == 1){
                            MmkvUtil.set("privacy_agreement",it.protocolUrl) //隐私协议
                        }
                        if (it!=null && it.protocolType == 2){
                            MmkvUtil.set("user_agreement",it.protocolUrl) //用户协议
                        }
                        if (it!=null && it.protocolType == 7){
                            MmkvUtil.set("sdk_list_agreement",it.protocolUrl)//第三方SDK列表
                        }
                        if (it!=null && it.protocolType == 8){
                            MmkvUtil.set("detailed_list_agreement",it.protocolUrl)//个人信息收集清单
                        }
                    }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The fetch is started before the consent check and is not awaited, so the dialog can open
     * before the URLs are stored.
     */
    override fun initView(savedInstanceBundle: Bundle?) {
        getAgreementList()
        if(AgreementStore.isAgreed()){
            next()
        }else {
            AgreementDialog.showAgreementDialog(this@SplashActivityZs,object :
                AgreementDialog.AgreementCallBack{
                override fun onAgree() {
                    AgreementStore.setAgreed(true)
                    // Umeng is initialized here only after consent has been stored.
                    val app = SLMyApplication.contextHolder as SLMyApplication
                    app.initUmeng()
                    next()
                }

                override fun onDelay() {
                    finish()
                }
            })
        }
    }

    val mGoMainTask = Runnable {
        openHome(index)
    }

    /**
     * finish removes the splash so it is not left on the back stack behind MainActivitySL.
     */
    private fun openHome(index: Int) {
        // 跳转
        val intent = Intent(this, MainActivitySL::class.java)
        intent.putExtra("tag", "splash")
        intent.putExtra("index",index)
        intent.putExtra("fromTag",1)//表示从开屏页进入
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    fun next() {
        findViewById<LinearLayout>(R.id.ll_splash_ani).visibility = View.VISIBLE

        Glide.with(this).load(2131492977).skipMemoryCache(true)
            .into(findViewById<ImageView>(R.id.iv_ani))

        index = intent.getIntExtra("index",0)

        // Fixed 4000 ms delay before openHome runs with the index read above.
        mHandler.postDelayed(mGoMainTask,4000)
    }

    override fun setLayoutId(): Int {
        return 2131427389
    }

    override fun initData() {
    }

    /**
     * Passing null removes every pending callback and message on mHandler, including mGoMainTask.
     */
    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Back is swallowed on the splash screen, and other keys fall through to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (event!!.keyCode) {
            KeyEvent.KEYCODE_BACK-> {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
    val handler = Handler(Looper.getMainLooper())

}
