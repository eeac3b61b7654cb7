package com.dormevo.wifi.speedleague.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.dormevo.wifi.speedleague.R

/** Confirms cancelling the account: type 0 is the first question, type 1 the final one. */
class DeleteDialogSL(context: Activity, private val type: Int) : Dialog(context, R.style.MineDialogStyle) {

    interface OnClickListen {
        fun onClickAgree()
    }

    private var listen: OnClickListen? = null

    fun setSurekListen(l: OnClickListen) {
        listen = l
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delete_sl)
        findViewById<TextView>(R.id.tv_dialog_title).text = if (type == 0) "注销账号" else "再次确认"
        findViewById<TextView>(R.id.tv_dialog_content).text = if (type == 0)
            "注销账号后，您在本应用中的数据和设置将被清除，确定要注销吗？"
        else
            "注销后将无法恢复，确定注销账号吗？"
        findViewById<TextView>(R.id.tv_dialog_sure).text = if (type == 0) "确定" else "确定注销"
        findViewById<TextView>(R.id.tv_dialog_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_dialog_sure).setOnClickListener {
            dismiss()
            listen?.onClickAgree()
        }
    }
}
