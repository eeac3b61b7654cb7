package com.dormevo.wifi.speedleague.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.dormevo.wifi.speedleague.R

/** Confirms revoking the agreement to the user agreement and privacy policy. */
class DeleteUserDialogSL(context: Activity) : Dialog(context, R.style.MineDialogStyle) {

    interface OnClickListen {
        fun onClickSure()
    }

    private var listen: OnClickListen? = null

    fun setSureListen(l: OnClickListen) {
        listen = l
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delete_sl)
        findViewById<TextView>(R.id.tv_dialog_title).text = "撤销协议"
        findViewById<TextView>(R.id.tv_dialog_content).text =
            "撤销后将退出应用，下次启动需重新同意《用户协议》和《隐私政策》，确定撤销吗？"
        findViewById<TextView>(R.id.tv_dialog_sure).text = "确定撤销"
        findViewById<TextView>(R.id.tv_dialog_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_dialog_sure).setOnClickListener {
            dismiss()
            listen?.onClickSure()
        }
    }
}
