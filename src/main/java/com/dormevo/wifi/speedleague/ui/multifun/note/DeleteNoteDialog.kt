/*
 * Shows a centered confirmation dialog before a note is deleted. onCreate inflates the layout,
 * blocks closing by back press or outside touch, stores the display metrics and wires the two
 * buttons. onAttachedToWindow then sizes the window from those metrics. Tapping yes calls the
 * registered listener's sure() and then closes the dialog, while tapping no only closes it.
 */
package com.dormevo.wifi.speedleague.ui.multifun.note

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.dormevo.wifi.speedleague.R

class DeleteNoteDialog (private val activity: Activity) : Dialog(activity,R.style.YahrDialog){

    var dm: DisplayMetrics? = null
    var listener : OnSelectButtonListener? = null

    var width: Int = 0
    var widthScale = 1f // view宽度在屏幕中的宽度比例
    private fun initView(){

        findViewById<View>(R.id.tv_delete_no).setOnClickListener(mClickListener())
        findViewById<View>(R.id.tv_delete_yes).setOnClickListener(mClickListener())

        findViewById<FrameLayout>(R.id.fl_a_container).visibility= View.GONE

    }

    inner class mClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.tv_delete_no -> {
                    dismiss()
                }
                R.id.tv_delete_yes -> {
                    // sure() runs before dismiss, and with no listener set the dialog just closes.
                    listener?.sure()
                    dismiss()
                }
            }
        }
    }
    /**
     * show() creates the dialog before it adds the window, so onCreate has already set dm by the
     * time this runs.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val window = window
        widthScale = 0.9f

        // With widthScale 0.9 on a screen 1080 pixels wide, the dialog is 972 pixels wide; a scale
        // of 0 would let it wrap its content instead.
        width = if (widthScale == 0.0F) {
            WindowManager.LayoutParams.WRAP_CONTENT
        } else {
            (dm!!.widthPixels * widthScale).toInt()
        }
        val params = window!!.attributes
        params.width = width
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.item_dialog_note_delete)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window!!.attributes.gravity = Gravity.CENTER
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dm = activity.resources.displayMetrics

        initView()

    }
    fun setOnSelectButtonListener(listener: OnSelectButtonListener){
        this.listener = listener
    }

    interface OnSelectButtonListener{
        fun sure()
    }
}
