package com.dormevo.wifi.speedleague.dialog

import android.app.Activity

/** Confirms cancelling the account: type 0 is the first question, type 1 the final one. */
class DeleteDialogSL(context: Activity, type: Int) : ConfirmDialogSL(
    context,
    if (type == 0) "注销账号" else "再次确认",
    if (type == 0) "注销账号后，您在本应用中的数据和设置将被清除，确定要注销吗？" else "注销后将无法恢复，确定注销账号吗？",
    if (type == 0) "确定" else "确定注销"
) {

    interface OnClickListen {
        fun onClickAgree()
    }

    fun setSurekListen(l: OnClickListen) {
        onSure = l::onClickAgree
    }
}
