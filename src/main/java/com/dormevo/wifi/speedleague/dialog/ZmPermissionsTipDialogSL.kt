package com.dormevo.wifi.speedleague.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.dormevo.wifi.speedleague.R

/** Says that a permission the screen needs was refused; its button hands on to the listener. */
class ZmPermissionsTipDialogSL(activity: Activity) : Dialog(activity, R.style.TransDialogStyle) {

    interface OnSelectQuitListener {
        fun sure()
    }

    private var listener: OnSelectQuitListener? = null

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_zm_permissions_tip)
        findViewById<TextView>(R.id.tv_permissions_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_permissions_sure).setOnClickListener {
            dismiss()
            listener?.sure()
        }
    }
}
