/*
 * Shows the saved speed test history in a vertical RecyclerView and lets the user clear it.
 * initView wires the back and delete buttons and builds the adapter, then loads data through
 * getDataList, which must come after the adapter exists because it feeds it. Confirming the delete
 * dialog wipes storage and reloads the same way, so the list empties and the delete icon hides.
 */
package com.dormevo.wifi.speedleague.ui.netspeed

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.dialog.DeleteNetSpeedDialogSL
import com.dormevo.wifi.speedleague.ui.base.SLBaseActivity
import com.dormevo.wifi.speedleague.util.RxUtils
import com.dormevo.wifi.speedleague.util.StatusBarUtil
import com.gyf.immersionbar.ImmersionBar

class NetSpeedHistoryActivitySL :  SLBaseActivity() {


    override fun setLayoutId(): Int {
        return R.layout.activity_net_speed_history_sl
    }

    /**
     * Null until initView creates it; before then, the safe call in getDataList does nothing.
     */
    var adapter: NetSpeedHistoryAdapter? = null

    /**
     * Reloads from storage on each call, replaces the adapter's data and shows the delete icon
     * only when there are records.
     */
    fun getDataList() {
        val list: MutableList<NetSpeedBean> = NetSpeedHistoryUtils.getHistoryList()

        if (list.isEmpty()) {
            findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
        }

        adapter?.setNewInstance(list)
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<LinearLayout>(R.id.rl_main_top))

        with(ImmersionBar.with(this)) {
            statusBarDarkFont(false)
            init()

        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_delete), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val dialog = DeleteNetSpeedDialogSL(this@NetSpeedHistoryActivitySL)
                dialog.setOnSelectButtonListener(object :
                    DeleteNetSpeedDialogSL.OnSelectButtonListener {
                    // Runs only when the user confirms; the reload afterwards hides the delete
                    // icon and lets the empty view appear.
                    override fun sure() {
                        NetSpeedHistoryUtils.removeAll()
                        getDataList()

                    }
                })
                dialog.show()
            }
        })

        adapter = NetSpeedHistoryAdapter(this@NetSpeedHistoryActivitySL);

        findViewById<RecyclerView>(R.id.recycler_view).setLayoutManager(
            LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
            )
        )
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // This layout is shown whenever the loaded list is empty.
        adapter!!.setEmptyView(R.layout.empty_net_speed_history)


        getDataList()
    }

    override fun initData() {
    }
}
