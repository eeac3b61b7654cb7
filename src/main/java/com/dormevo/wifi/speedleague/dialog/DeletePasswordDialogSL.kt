package com.dormevo.wifi.speedleague.dialog

import android.app.Activity

/** Asks whether the saved password of network [name] is to be deleted; "sure" reports to the listener. */
class DeletePasswordDialogSL(activity: Activity, name: String) :
    ConfirmDialogSL(activity, "", "确定删除“$name”的密码吗？", "删除") {

    interface OnSelectButtonListener {
        fun sure()
    }

    fun setOnSelectButtonListener(l: OnSelectButtonListener) {
        onSure = l::sure
    }
}
