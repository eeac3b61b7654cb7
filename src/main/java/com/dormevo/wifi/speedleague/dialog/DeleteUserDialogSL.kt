package com.dormevo.wifi.speedleague.dialog

import android.app.Activity

/** Confirms revoking the agreement to the user agreement and privacy policy. */
class DeleteUserDialogSL(context: Activity) : ConfirmDialogSL(
    context, "撤销协议", "撤销后将退出应用，下次启动需重新同意《用户协议》和《隐私政策》，确定撤销吗？", "确定撤销"
) {

    interface OnClickListen {
        fun onClickSure()
    }

    fun setSureListen(l: OnClickListen) {
        onSure = l::onClickSure
    }
}
