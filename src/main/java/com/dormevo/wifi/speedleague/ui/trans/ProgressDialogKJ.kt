/*
 * Progress dialog with two modes chosen by type. With type 0 it shows a horizontal bar, a
 * "progress/max" label and a close button that dismisses it. With type 1 it shows only a spinning
 * circle and hides the close button, so only code can dismiss it. Callers push values through
 * updateProgress, which does nothing until the dialog's view exists.
 */
package com.dormevo.wifi.speedleague.ui.trans

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.dialog.YNCommonDialogSL

/**
 * type is read once, in viewCreated; changing it later does not switch the mode already shown.
 */
class ProgressDialogKJ(var tcontext : Context, var type :Int=0) : YNCommonDialogSL() {
     fun updateProgress(progress: Int, max: Int) {
           // The bar is looked up again for every update; without a view (not yet shown, or closed)
           // the update is dropped.
           if(view?.findViewById<ProgressBar>(R.id.scan_progressbar)==null){
                return
           }
           // For progress 3 and max 10, the bar is set to 3 of 10 and the label reads "3/10".
           requireView().findViewById<ProgressBar>(R.id.scan_progressbar).progress = progress
           requireView().findViewById<ProgressBar>(R.id.scan_progressbar).max = max
           requireView().findViewById<TextView>(R.id.tv_current_progress).text=progress.toString()+"/"+max
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
            super.viewCreated(view, savedInstanceState)
             requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                }

            })
            // In circle mode the bar and label are hidden, but updateProgress still writes to
            // them.
            if(type==1){
                requireView().findViewById<ProgressBar>(R.id.progressBar_cirle).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.scan_progressbar).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_current_progress).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
            }
    }

    override fun getLayoutId(): Int {
      return  R.layout.progress_dialog_sl
    }


    /**
     * The base dialog receives 0.8 as its width scale.
     */
    override fun setWidthScale(): Float {
        return 0.8f
    }
}
