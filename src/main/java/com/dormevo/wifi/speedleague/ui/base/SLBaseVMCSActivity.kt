package com.dormevo.wifi.speedleague.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

/**
 * An activity with a view model: [initVM] gives [mViewModel] before [initView] and [initData],
 * then [startObserve] runs.
 */
abstract class SLBaseVMCSActivity<VM : ViewModel> : SLBaseActivity() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM?

    abstract fun startObserve()

    override fun onContentReady(savedInstanceState: Bundle?) {
        mViewModel = initVM()!!
        super.onContentReady(savedInstanceState)
        startObserve()
    }
}
