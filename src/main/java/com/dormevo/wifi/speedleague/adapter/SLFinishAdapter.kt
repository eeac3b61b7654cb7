/*
 * Builds follow-up action cards for cleaning, cooling, speed-up and battery saving, one per
 * SLFinishBean. Beans map to view types 1 and 2. convert fills only type-2 rows, and itemId
 * chooses the message, icon, title colour, button tint and button text. Type-1 rows keep their
 * inflated layout. The figures in each message come from Random on every bind and are not read
 * from the device, so they change whenever a row is rebound.
 */
package com.dormevo.wifi.speedleague.adapter

import android.graphics.Color
import android.widget.TextView

import androidx.core.graphics.drawable.DrawableCompat

import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.bean.SLFinishBean
import com.dormevo.wifi.speedleague.util.SpanUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.jetbrains.anko.backgroundDrawable

import java.util.Random

class SLFinishAdapter(list: MutableList<SLFinishBean>?) :
    BaseMultiItemQuickAdapter<SLFinishBean, BaseViewHolder>(list) {
    /**
     * The bean's item type selects one of these two layouts, and the action button's id is
     * registered so the host receives its taps as child clicks.
     */
    init {
        addItemType(1, R.layout.h_item_func_finish)
        addItemType(2, R.layout.h_item_func_finish_two)
        addChildClickViewIds(R.id.funcActionTv)
    }

    override fun convert(holder: BaseViewHolder, item: SLFinishBean) {
        when(holder.itemViewType){
            2->{
                // itemId values other than 1 to 4 set nothing, so a recycled row keeps the texts
                // and colours of whatever it showed before.
                when (item.itemId) {
                    1 -> {   //深度清理
                        // nextInt(500) yields 0 to 499, so the highlighted size is 500 to 999 MB;
                        // only that span is red and bold.
                        SpanUtils.with(holder.getView(R.id.funcContentTv))
                            .append("发现还有")
                            .append("${Random().nextInt(500).plus(500)}MB")
                            .setForegroundColor(Color.parseColor("#FD1E23"))
                            .setBold()
                            .append("垃圾未清理")
                            .create()
                        holder.setImageResource(R.id.funcImageIv,R.mipmap.func_clean)
                        holder.setText(R.id.funcTitleTv,"深度清理")
                        holder.setTextColor(R.id.funcTitleTv,Color.parseColor("#179EFB"))
                        val funcActionTv = holder.getView<TextView>(R.id.funcActionTv)
                        // Skipped when the button has no background. Otherwise the tint matches
                        // the title colour set above, and the tinted drawable is assigned back as
                        // the background.
                        funcActionTv.background?.let {
                            DrawableCompat.setTint(it,Color.parseColor("#179EFB"))
                            funcActionTv.backgroundDrawable = it
                        }
                        funcActionTv.text = "立即清理"
                    }
                    2 -> {  //手机降温
                        // nextInt(20) yields 0 to 19, plus 20, so the temperature shown is 20 to
                        // 39 °C.
                        SpanUtils.with(holder.getView(R.id.funcContentTv))
                            .append("警告！手机温度")
                            .append("${Random().nextInt(20).plus(20)}°C")
                            .setForegroundColor(Color.parseColor("#FD1E23"))
                            .setBold()
                            .append("，请尽快降温")
                            .create()
                        holder.setImageResource(R.id.funcImageIv,R.mipmap.func_temperature)
                        holder.setText(R.id.funcTitleTv,"手机降温")
                        holder.setTextColor(R.id.funcTitleTv,Color.parseColor("#1096FA"))
                        val funcActionTv = holder.getView<TextView>(R.id.funcActionTv)
                        funcActionTv.background?.let {
                            DrawableCompat.setTint(it,Color.parseColor("#1096FA"))
                            funcActionTv.backgroundDrawable = it
                        }
                        funcActionTv.text = "立即降温"
                    }
                    3 -> {  //主动提速
                        // nextInt(7) yields 0 to 6, so the percentage is 20 to 26%. Here the red
                        // bold span is the last piece and no text follows it.
                        SpanUtils.with(holder.getView(R.id.funcContentTv))
                            .append("发现您手机卡顿！点击立马提速")
                            .append("${Random().nextInt(7).plus(20)}%")
                            .setForegroundColor(Color.parseColor("#FD1E23"))
                            .setBold()
                            .create()
                        holder.setImageResource(R.id.funcImageIv,R.mipmap.func_accelerate)
                        holder.setText(R.id.funcTitleTv,"网络加速")
                        holder.setTextColor(R.id.funcTitleTv,Color.parseColor("#947EFE"))
                        val funcActionTv = holder.getView<TextView>(R.id.funcActionTv)
                        funcActionTv.background?.let {
                            DrawableCompat.setTint(it,Color.parseColor("#947EFE"))
                            funcActionTv.backgroundDrawable = it
                        }
                        funcActionTv.text = "立即加速"
                    }
                    4 -> {  //一键省电
                        // The count is 2 to 6 (nextInt(5) plus 2), and unlike the other cards it
                        // is coloured red but not bold.
                        SpanUtils.with(holder.getView(R.id.funcContentTv))
                            .append("${Random().nextInt(5).plus(2)}个")
                            .setForegroundColor(Color.parseColor("#FD1E23"))
                            .append("应用正在耗电")
                            .create()
                        holder.setImageResource(R.id.funcImageIv,R.mipmap.func_battery)
                        holder.setText(R.id.funcTitleTv,"一键省电")
                        holder.setTextColor(R.id.funcTitleTv,Color.parseColor("#11D5E2"))
                        val funcActionTv = holder.getView<TextView>(R.id.funcActionTv)
                        funcActionTv.background?.let {
                            DrawableCompat.setTint(it,Color.parseColor("#11D5E2"))
                            funcActionTv.backgroundDrawable = it
                        }
                        funcActionTv.text = "立即处理"
                    }
                }
            }
        }
    }
}
