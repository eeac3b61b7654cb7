/*
 * Shows a first-launch consent dialog. Its body text links to the privacy policy and the user
 * agreement, and its two buttons report the user's choice through AgreementCallBack before
 * closing. The companion showAgreementDialog builds the dialog, stores the callback and the owner
 * activity, then shows it. onCreate then sets up the window and calls initView, which wires up the
 * links and buttons. Both links go through Helper, which records that a link was tapped and opens
 * the page. The back key finishes the owner activity instead of closing the dialog, so the buttons
 * are the only way to leave it on its own.
 */
package com.dormevo.wifi.speedleague.ui.splash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.ui.web.WebHelperTT
import com.dormevo.wifi.speedleague.util.MmkvUtil
import com.dormevo.wifi.speedleague.util.SpanUtils

/**
 *     desc   : 用户协议显示
 */
class AgreementDialog : Dialog {
    /**
     * Receiver of the button result. It must be set before either button is tapped, because both
     * click handlers dereference it with !!.
     */
    var mCallBack: AgreementCallBack? = null

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
    }

    /**
     * onAgree fires from the agree button and onDelay from the cancel button, each before the
     * dialog is dismissed.
     */
    interface AgreementCallBack{
        fun onAgree()
        fun onDelay()
    }


    /**
     * Runs from onCreate after setContentView, because every findViewById here needs the content
     * view in place. It fills the title with the app name, builds the consent text with SpanUtils
     * and attaches the button listeners.
     */
    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "欢迎使用${context.getString(com.umeng.umzid.R.string.app_name)}"
        // A transparent highlight stops the tapped link from flashing a selection color.
        findViewById<TextView>(R.id.tv_agreement)!!.highlightColor = Color.TRANSPARENT
        SpanUtils.with(findViewById<TextView>(R.id.tv_agreement))
            .append("我们非常重视对个人信息的保护，在您使用我们产品前，请仔细阅读")
            .append("《隐私政策》")
            .setForegroundColor(Color.parseColor("#48C9E6"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Helper.showPrivacy(context)
                }
                // Reapplies the link color and underline on each draw, so the clickable part keeps
                // this look.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true
                }
            })
            .append("和")
            .append("《用户服务协议》")
            .setForegroundColor(Color.parseColor("#48C9E6"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Helper.showAgreement(context)
                }
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true
                }
            })
            .append("全部条款。点击\"同意\"视为您已同意上述协议的全部内容。")
            .create()

        // Cancel reports onDelay and then closes the dialog; the callback decides what happens
        // next.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mCallBack!!.onDelay()
                dismiss()
            }
        })

        // Same order as cancel: the callback runs first, then the dialog is dismissed.
        findViewById<TextView>(R.id.tv_agree).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mCallBack!!.onAgree()
                dismiss()
            }
        })
    }

    /**
     * Both entries set agreementDialogIsClick to true before opening the page. The key passed to
     * showWeb matches the key under which SplashActivityZs stores the fetched URL for that
     * document.
     */
    object Helper {
        fun showPrivacy(context: Context) {
            MmkvUtil.set("agreementDialogIsClick", true)
            WebHelperTT.showWeb(context, "privacy_agreement", "隐私协议", 1)
        }
        fun showAgreement(context: Context) {
            MmkvUtil.set("agreementDialogIsClick", true)
            WebHelperTT.showWeb(context, "user_agreement", "用户协议", 1)
        }
    }

    /**
     * Configures the window before initView: no title bar, outside taps ignored, a transparent
     * background so the layout's own shape shows, full width and wrapped height.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(2131427393)
        setCanceledOnTouchOutside(false)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        initView()
    }

    /**
     * Consumes every key by returning true. Back finishes the owner activity, which
     * showAgreementDialog sets, and does not dismiss the dialog here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        return true
    }

    fun setCallBack(back: AgreementCallBack?){
        this.mCallBack = back
    }

    companion object {
        /**
         * If the activity is null, nothing is created or shown. Otherwise it becomes the owner
         * activity, so the back key can finish it.
         */
        fun showAgreementDialog(activity: Activity?, back: AgreementCallBack?) {
            val dialog = activity?.let { AgreementDialog(it) }
            dialog?.let { d ->
                d.setCallBack(back)
                d.ownerActivity = activity!!
                d.show()
            }
        }
    }
}
