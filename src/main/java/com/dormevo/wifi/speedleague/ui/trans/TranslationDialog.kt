/*
 * Shows two wheels of language entries from the view model, lets the user pick a source and a
 * target, and reports both on confirm. viewCreated calls initView, which asks the view model to
 * load data. An observer then fills fromData and toData. The wheel listeners keep fromIndex and
 * toIndex up to date, and confirm passes both lables and contents to the listener before
 * dismissing.
 */
package com.dormevo.wifi.speedleague.ui.trans

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.dialog.YNCommonDialogSL
import com.dormevo.wifi.speedleague.viewmodel.TranslationViewModel

/**
 * describe:显示语种的dialog
 */
class TranslationDialog(val mContext: FragmentActivity, var mViewModel: TranslationViewModel): YNCommonDialogSL() {

    var listener: OnSelectContentListener? = null

    var fromData:MutableList<TranslationBean> = ArrayList()
    var toData:MutableList<TranslationBean> = ArrayList()
    /**
     * Both indices start at 1 and change only when a wheel reports a selection. Confirm uses them
     * directly as list indices.
     */
    var fromIndex = 1
    var toIndex = 1

    private fun initView(view: View){
        fromData = ArrayList()
        toData = ArrayList()
        // Starts the load. Results arrive through languagesLiveData, which is observed below.
        mViewModel.getTranslations()
        // Each emission replaces both lists; the observer goes with the dialog's view.
        mViewModel.languagesLiveData.observe(viewLifecycleOwner, Observer<List<TranslationBean>> {
            if (it != null){
                view.findViewById<WheelView>(R.id.ry_form).run {
                    fromData = ArrayList(it)
                    setItems(fromData)
                }

                view.findViewById<WheelView>(R.id.ry_to).run {
                    toData = ArrayList(it)
                    // The target list drops the entry at position 1, so its indices shift:
                    // toData[2] is the source list's item 3. This step needs at least two entries.
                    toData.removeAt(1)
                    setItems(toData)
                }
            }
        })
        view.findViewById<WheelView>(R.id.ry_form).setOnWheelViewListener(object : WheelView.OnWheelViewListener(){
            override fun onSelected(selectedIndex: Int, item: String?) {
                fromIndex = selectedIndex
            }
        })
        view.findViewById<WheelView>(R.id.ry_to).setOnWheelViewListener(object : WheelView.OnWheelViewListener(){
            override fun onSelected(selectedIndex: Int, item: String?) {
                toIndex = selectedIndex
            }
        })
        view.findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            dismiss()
        }
        view.findViewById<ImageView>(R.id.iv_down).setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // With no listener or an empty list, the callback is skipped, but the dialog still
            // dismisses.
            if (listener != null && fromData.size > 0 && toData.size > 0){
                // Each side sends its lable first and its content second.
                listener!!.sure(fromData[fromIndex].lable, toData[toIndex].lable, fromData[fromIndex].content, toData[toIndex].content)
            }
            dismiss()
        }
    }

    fun setOnSelectButtonListener(listener: OnSelectContentListener?) {
        this.listener = listener
    }

    interface OnSelectContentListener {
        fun sure(fromLabel:String, toLabel: String, fromContent: String, toContent: String)
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        super.viewCreated(view, savedInstanceState)
        // The view must exist before initView looks up its wheels and buttons.
        initView(view)
    }

    override fun getLayoutId(): Int = R.layout.dialog_translation
}
