/*
 * Lists WifiInfo entries. The one flagged favorite is shown as connected, and the others get a
 * signal icon picked from their level. Tapping a row opens WifiDetailActivitySL with that item and
 * the owning WifiFragmentSL. That listener is attached directly to the item view rather than
 * through the adapter's item click listener.
 */
package com.dormevo.wifi.speedleague.adapter

import android.app.Activity
import android.widget.ImageView

import com.bumptech.glide.Glide

import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.ui.main.WifiDetailActivitySL
import com.dormevo.wifi.speedleague.ui.main.WifiFragmentSL
import com.dormevo.wifi.speedleague.wificore.WifiInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SLWifiAdapter(val activity: Activity, val wifiFragment: WifiFragmentSL) :
    BaseQuickAdapter<WifiInfo, BaseViewHolder>(R.layout.i_item_list2) {
    /**
     * Must be assigned before it is read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var itemclick: OnItemClick

    interface OnItemClick {
        fun onClick()
    }

    override fun convert(holder: BaseViewHolder, item: WifiInfo) {
        holder.setText(R.id.ssid, item.ssid)
        //使用 itemview 事件
        holder.itemView.setOnClickListener {
            WifiDetailActivitySL.actionStart(activity, item,wifiFragment)
        }
        // The divider is hidden on every row regardless of position.
        holder.setGone(R.id.divider,true)
        // The favorite row sets its icon directly with setImageResource and gets green text, while
        // other rows get blue text and load their icon through Glide.
        if (item.favorite) { //当前wifi
            holder.setImageResource(R.id.signal, R.mipmap.i_icon_wifi_main)
            holder.setTextColor(R.id.ssid,context.getColor(R.color.color_0EC465))
            holder.setText(R.id.isConnected,"已连接")
            holder.setBackgroundResource(R.id.isConnected,R.drawable.i_ic_connected_bg)
        } else {
            holder.setText(R.id.isConnected,"连接")
            holder.setBackgroundResource(R.id.isConnected,R.drawable.i_ic_connect_bg)
            holder.setTextColor(R.id.ssid,context.getColor(R.color.color_1840FF))
            // Levels outside 1 to 4 load nothing, so the signal view keeps whatever image the
            // recycled row last showed, including the connected icon.
            when(item.level){
                1->{   //差
                    Glide.with(context)
                        .load(R.mipmap.i_icon_wifi_low)
                        .into(holder.getView<ImageView>(R.id.signal))
                }
                2->{   //一般
                    Glide.with(context)
                        .load(R.mipmap.i_icon_wifi_middle)
                        .into(holder.getView<ImageView>(R.id.signal))
                }
                3->{   //好
                    Glide.with(context)
                        .load(R.mipmap.i_icon_wifi_good)
                        .into(holder.getView<ImageView>(R.id.signal))
                }
                4->{   //棒
                    Glide.with(context)
                        .load(R.mipmap.i_icon_wifi_very_good)
                        .into(holder.getView<ImageView>(R.id.signal))
                }
            }
        }
    }
}
