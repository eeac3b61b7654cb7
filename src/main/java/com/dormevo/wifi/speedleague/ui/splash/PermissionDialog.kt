/*
 * Shows a full-screen, dimmed explanation for one permission, chosen by code: "0" for device and
 * "1" for storage. show and dismiss keep one flag per code. Once a dialog with that code has been
 * dismissed, later show calls on the same instance do nothing. A code other than "0" or "1" never
 * shows.
 */
package com.dormevo.wifi.speedleague.ui.splash

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView

import com.dormevo.wifi.speedleague.R

/**
 *     desc   : 权限提示框
 */
class PermissionDialog : Dialog {
    var code: String? = "0"
    /**
     * isDismiss becomes true when a code "0" dialog is dismissed, and isDismiss1 when a code "1"
     * dialog is; neither flag is reset in this class.
     */
    var isDismiss:Boolean = false
    var isDismiss1:Boolean = false

    constructor(context: Context,code: String?): super(context){
        this.code = code
    }

    /**
     * Called after super.show, by which point onCreate has set the content view, so the text views
     * exist. Any other code leaves the texts as the layout has them.
     */
    private fun initView(code: String?) {
        when(code) {
            "0"->{
                findViewById<TextView>(R.id.tv_permission_name).text = "设备权限"
                findViewById<TextView>(R.id.tv_permission_content).text = "用于识别设备，进行设备安全保障等功能"
            }
            "1"->{
                findViewById<TextView>(R.id.tv_permission_name).text = "存储权限"
                findViewById<TextView>(R.id.tv_permission_content).text = "用于缓存图片，存储相关必要信息"
            }
        }
    }

    override fun dismiss() {

        Log.e("Permissdialog","dismiss:"+System.currentTimeMillis()+" code = ${code}")
        when(code) {
            "0"->{
                isDismiss = true
            }
            "1"->{
                isDismiss1 = true
            }
        }

        super.dismiss()
    }

    /**
     * Example: with code "1", the first show displays the dialog. Dismiss then sets isDismiss1, so
     * a second show is skipped.
     */
    override fun show() {
        Log.e("Permissdialog","show:"+System.currentTimeMillis()+" code = ${code}")
        when(code) {
            "0"->{
                if (!isDismiss){
                    super.show()
                    initView(code)
                }
            }
            "1"->{
                if (!isDismiss1){
                    super.show()
                    initView(code)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131427425)
        // Semi-transparent black backdrop stretched over the whole screen.
        window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Back finishes the owner activity if one was set; every key is consumed either way.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        return true
    }

}
