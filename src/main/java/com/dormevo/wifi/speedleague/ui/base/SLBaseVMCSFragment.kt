package com.dormevo.wifi.speedleague.ui.base

import androidx.lifecycle.ViewModel

/**
 * A fragment with a view model: [initVM] gives [mViewModel] before [initView] and [initData],
 * then [startObserve] runs.
 */
abstract class SLBaseVMCSFragment<VM : ViewModel> : SLBaseFragment() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM?

    abstract fun startObserve()

    override fun onViewReady() {
        mViewModel = initVM()!!
        super.onViewReady()
        startObserve()
    }
}
