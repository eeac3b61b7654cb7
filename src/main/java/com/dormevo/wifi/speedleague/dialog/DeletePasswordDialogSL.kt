package com.dormevo.wifi.speedleague.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.dormevo.wifi.speedleague.R

/**
 * Asks whether the saved password of network [name] is to be deleted; "sure" reports to the listener.
 */
class DeletePasswordDialogSL(activity: Activity, private val name: String) : Dialog(activity) {

    interface OnSelectButtonListener {
        fun sure()
    }

    private var listener: OnSelectButtonListener? = null

    fun setOnSelectButtonListener(l: OnSelectButtonListener) {
        listener = l
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delete_password)
        findViewById<TextView>(R.id.tv_delete_password_msg).text = "确定删除“$name”的密码吗？"
        findViewById<TextView>(R.id.tv_delete_password_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_delete_password_sure).setOnClickListener {
            dismiss()
            listener?.sure()
        }
    }
}
