/*
 * A screen that sets only its layout and leaves both its data and view setup hooks empty.
 */
package com.dormevo.wifi.speedleague.ui

import android.os.Bundle

import com.dormevo.wifi.speedleague.ui.base.SLBaseActivity

class ManageSpaceActivitySL: SLBaseActivity(){
    override fun setLayoutId()= 2131427377

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
    }
}
