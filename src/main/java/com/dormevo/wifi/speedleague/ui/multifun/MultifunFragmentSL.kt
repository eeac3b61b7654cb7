package com.dormevo.wifi.speedleague.ui.multifun

import android.content.Intent
import android.view.View
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.ui.base.SLBaseFragment
import com.dormevo.wifi.speedleague.ui.multifun.battery.BatteryActivitySL
import com.dormevo.wifi.speedleague.ui.multifun.note.NoteListActivitySL
import com.dormevo.wifi.speedleague.util.StatusBarUtil

/**
 * Tab 3 of the main screen: the tools, the battery screen and the notes list.
 */
class MultifunFragmentSL : SLBaseFragment() {

    override fun setLayoutResId(): Int = R.layout.fragment_multifun

    override fun initView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.rl_top))
        requireView().findViewById<View>(R.id.ll_multifun_battery).setOnClickListener {
            startActivity(Intent(requireContext(), BatteryActivitySL::class.java))
        }
        requireView().findViewById<View>(R.id.ll_multifun_note).setOnClickListener {
            startActivity(Intent(requireContext(), NoteListActivitySL::class.java))
        }
    }

    override fun initData() {
    }
}
