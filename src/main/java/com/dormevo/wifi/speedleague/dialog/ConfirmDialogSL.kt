package com.dormevo.wifi.speedleague.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dormevo.wifi.speedleague.R

/**
 * A question with cancel and a confirm button: both close the dialog, and confirm then runs
 * [onSure]. An empty title is hidden.
 */
open class ConfirmDialogSL(
    activity: Activity,
    private val title: String,
    private val message: String,
    private val sureText: String
) : Dialog(activity, R.style.MineDialogStyle) {

    var onSure: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delete_sl)
        findViewById<TextView>(R.id.tv_dialog_title).apply {
            text = title
            visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_dialog_content).text = message
        findViewById<TextView>(R.id.tv_dialog_sure).text = sureText
        findViewById<TextView>(R.id.tv_dialog_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_dialog_sure).setOnClickListener {
            dismiss()
            onSure?.invoke()
        }
    }
}
