/*
 * Lists saved PasswordInfo entries, each with an icon chosen by type plus its remarks, name and
 * password text. Four action icons are registered as child clicks: copy name, copy password, edit
 * and delete. The hosting screen handles them through the adapter's child click listener.
 */
package com.dormevo.wifi.speedleague.adapter

import android.app.Activity

import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.bean.PasswordInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SLPasswordAdapter(val activity: Activity) : BaseQuickAdapter<PasswordInfo, BaseViewHolder>(R.layout.item_password_list) {
    init {
        addChildClickViewIds(R.id.img_copy_name, R.id.img_copy_password, R.id.img_edit,R.id.img_delete)
    }
    override fun convert(holder: BaseViewHolder, item: PasswordInfo) {
        // Types outside 0 to 3 set no icon, so a recycled row keeps the previous entry's icon.
        when(item.type){
            0 ->{
                holder.setImageResource(R.id.icon, R.mipmap.pwd_zongheng)
            }
            1->{
                holder.setImageResource(R.id.icon, R.mipmap.pwd_qqq)
            }
            2->{
                holder.setImageResource(R.id.icon, R.mipmap.pwd_yjj)
            }
            3->{
                holder.setImageResource(R.id.icon, R.mipmap.pwd_aini)
            }
        }
        holder.setText(R.id.textRemarks,item.remarks)
        holder.setText(R.id.textName,item.name)

        holder.setText(R.id.textPassword,item.password)
    }
}
