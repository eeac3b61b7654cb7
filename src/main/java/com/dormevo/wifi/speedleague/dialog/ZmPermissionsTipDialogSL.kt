package com.dormevo.wifi.speedleague.dialog

import android.app.Activity

/** Says that a permission the screen needs was refused; its button hands on to the listener. */
class ZmPermissionsTipDialogSL(activity: Activity) :
    ConfirmDialogSL(activity, "", "权限未开启，请在设置中开启所需权限", "去开启") {

    interface OnSelectQuitListener {
        fun sure()
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        onSure = listener::sure
    }
}
