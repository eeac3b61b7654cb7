package com.dormevo.wifi.speedleague.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dormevo.wifi.speedleague.R

/**
 * A tip with a title (hidden when empty), a message, cancel and a confirm button; confirming
 * closes it and tells the listener. [onlyConfirm] hides the cancel button.
 */
class CommonTipDialogSL(
    context: Activity,
    private var title: String,
    private var message: String,
    private val onlyConfirm: Boolean,
    private val confirmText: String
) : Dialog(context, R.style.TransDialogStyle) {

    interface OnClickListen {
        fun onClickConfrim()
    }

    private var listen: OnClickListen? = null
    private var titleView: TextView? = null
    private var messageView: TextView? = null

    fun setConfirmListen(listen: OnClickListen) {
        this.listen = listen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_tip)
        titleView = findViewById(R.id.tv_tip_title)
        messageView = findViewById(R.id.tv_tip_message)
        fill(title, message)
        val cancel = findViewById<TextView>(R.id.tv_tip_cancel)
        cancel.visibility = if (onlyConfirm) View.GONE else View.VISIBLE
        cancel.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_tip_confirm).run {
            text = confirmText
            setOnClickListener {
                dismiss()
                listen?.onClickConfrim()
            }
        }
    }

    override fun setTitle(title: CharSequence?) {
        fill(title?.toString() ?: "", message)
    }

    fun setType(message: String) {
        fill(title, message)
    }

    private fun fill(title: String, message: String) {
        this.title = title
        this.message = message
        titleView?.run {
            text = title
            visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        }
        messageView?.text = message
    }
}
