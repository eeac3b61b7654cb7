package com.dormevo.wifi.speedleague.dialog

import android.app.Activity

/** Asks whether all saved speed results are to be cleared; "sure" reports to the listener. */
class DeleteNetSpeedDialogSL(activity: Activity) : ConfirmDialogSL(activity, "", "确定清空全部测速记录吗？", "清空") {

    interface OnSelectButtonListener {
        fun sure()
    }

    fun setOnSelectButtonListener(l: OnSelectButtonListener) {
        onSure = l::sure
    }
}
