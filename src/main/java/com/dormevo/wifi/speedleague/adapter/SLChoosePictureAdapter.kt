/*
 * Shows photo album entries with Glide-loaded pictures and a check mark that reflects each bean's
 * isChoose flag. The update methods change isChoose on the adapter's data and then ask for a
 * redraw. convert then picks the check_on or check_off image. Taps arrive through the rl_choose
 * child click registered in init.
 */
package com.dormevo.wifi.speedleague.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide

import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.bean.SLPhotoAlbumBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SLChoosePictureAdapter(var mcontext:Context) : BaseQuickAdapter<SLPhotoAlbumBean, BaseViewHolder>(R.layout.item_choose_picture) {
    init {
        addChildClickViewIds(R.id.rl_choose)
    }
    /**
     * Sets every item to the same state and refreshes the whole list; on empty data only the
     * refresh happens.
     */
    fun updateAllItems(choose :Boolean){
        for (index in data.indices){
            data[index].isChoose=choose
        }
        notifyDataSetChanged()
    }
    /**
     * Flips one item's flag and redraws only that row; an index outside data throws.
     */
    fun updateItems(positon :Int){
        data[positon].isChoose=!data[positon].isChoose
        notifyItemChanged(positon)
    }
    /**
     * Clears every flag, then flips the chosen one, so exactly that item ends up selected. A full
     * refresh is needed because the previously selected row can be anywhere.
     */
    fun updateSingleItems(positon :Int){
        for (index in data.indices){
            data[index].isChoose=false
        }
        data[positon].isChoose=!data[positon].isChoose
        notifyDataSetChanged()
    }
    override fun convert(holder: BaseViewHolder, item: SLPhotoAlbumBean) {
        val imageView = holder.getView<ImageView>(R.id.ivPicture)
        Glide.with(mcontext)
            .load(item.path)
            .into(imageView)

        if(item.isChoose){
            holder.setImageResource(R.id.selectPic, R.mipmap.check_on)
        }else{
            holder.setImageResource(R.id.selectPic, R.mipmap.check_off)
        }
    }

}
