package com.dormevo.wifi.speedleague.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.dormevo.wifi.speedleague.R

/**
 * Asks whether all saved speed results are to be cleared; "sure" reports to the listener.
 */
class DeleteNetSpeedDialogSL(activity: Activity) : Dialog(activity) {

    interface OnSelectButtonListener {
        fun sure()
    }

    private var listener: OnSelectButtonListener? = null

    fun setOnSelectButtonListener(l: OnSelectButtonListener) {
        listener = l
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delete_net_speed)
        findViewById<TextView>(R.id.tv_delete_net_speed_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_delete_net_speed_sure).setOnClickListener {
            dismiss()
            listener?.sure()
        }
    }
}
