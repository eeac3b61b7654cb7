/*
 * Binds each stored NetSpeedBean to one history row, copying its time, down speed, up speed and
 * delay strings into the row's text views.
 */
package com.dormevo.wifi.speedleague.ui.netspeed

import android.app.Activity
import com.dormevo.wifi.speedleague.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NetSpeedHistoryAdapter(val activity: Activity):BaseQuickAdapter<NetSpeedBean,BaseViewHolder>(R.layout.rv_item_net_speed_history_sl) {
    override fun convert(holder: BaseViewHolder, item: NetSpeedBean) {
        holder.setText(R.id.tv_time,item.createTime)
        holder.setText(R.id.tv_down,item.downSpeed)
        holder.setText(R.id.tv_up,item.upSpeed)
        holder.setText(R.id.tv_lag,item.nds)
    }
}
