package com.dormevo.wifi.speedleague.ui.mine

import android.os.Bundle
import android.provider.Settings
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.bean.SLFeedbackBean
import com.dormevo.wifi.speedleague.ui.base.SLBaseVMCSActivity
import com.dormevo.wifi.speedleague.util.AppUtils
import com.dormevo.wifi.speedleague.util.StatusBarUtil
import com.dormevo.wifi.speedleague.util.ToastUtils
import com.dormevo.wifi.speedleague.viewmodel.FeedbackViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** Feedback: the text and a contact go to the backend; the answer is confirmed and the screen closes. */
class FeedbackActivitySL : SLBaseVMCSActivity<FeedbackViewModel>() {

    override fun setLayoutId(): Int = R.layout.activity_feedback_sl

    override fun initVM(): FeedbackViewModel? = getViewModel<FeedbackViewModel>()

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_feedback_submit).setOnClickListener {
            val bean = SLFeedbackBean()
            bean.content = findViewById<EditText>(R.id.et_feedback_content).text.toString()
            bean.contactInformation = findViewById<EditText>(R.id.et_feedback_contact).text.toString()
            bean.appSource = "slwf"
            bean.appVersion = AppUtils.getAppVersionName()
            bean.deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            mViewModel.getFeedback(bean)
        }
    }

    override fun initData() {
    }

    override fun startObserve() {
        mViewModel.feedbackLiveData.observe(this) {
            ToastUtils.showShort("提交成功，感谢您的反馈")
            finish()
        }
    }
}
