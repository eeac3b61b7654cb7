package com.dormevo.wifi.speedleague.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Base of the dialogs drawn from a layout: inflates [getLayoutId], hands the view to
 * [viewCreated] and makes the window [setWidthScale] of the screen width.
 */
abstract class YNCommonDialogSL : DialogFragment() {

    abstract fun getLayoutId(): Int

    open fun viewCreated(view: View, savedInstanceState: Bundle?) {}

    open fun setWidthScale(): Float = 1f

    fun showDialog(fm: FragmentManager) {
        show(fm, javaClass.simpleName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout((resources.displayMetrics.widthPixels * setWidthScale()).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
