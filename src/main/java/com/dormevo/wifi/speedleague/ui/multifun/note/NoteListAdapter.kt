/*
 * Binds each NoteBean to a row of aty_notelist_item, showing its title, content, creation time and
 * a pin label that depends on isTop. The child view ids registered in init are the ones whose taps
 * reach the activity's item child listener.
 */
package com.dormevo.wifi.speedleague.ui.multifun.note

import android.app.Activity
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.ui.multifun.dao.NoteBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chauthai.swipereveallayout.SwipeRevealLayout

class NoteListAdapter(private val activity: Activity)
    :  BaseQuickAdapter<NoteBean, BaseViewHolder>(R.layout.aty_notelist_item) {

    init {
        addChildClickViewIds(R.id.iv_note_delete,R.id.ll_item,R.id.tv_note_top)
    }



    override fun convert(holder: BaseViewHolder, item: NoteBean) {

        holder.setText(R.id.tv_note_title, item.title)
        holder.setText(R.id.tv_note_content, item.content)
        holder.setText(R.id.tv_note_time, item.createTime)
        if(item.isTop){
            holder.setText(R.id.tv_note_top,"取消置顶")
        }else{
            holder.setText(R.id.tv_note_top,"置顶")
        }
        // Closes the swipe layout on every bind, so a reused row view does not stay swiped open
        // from an earlier note.
        holder.getView<SwipeRevealLayout>(R.id.srl_item).close(true)

    }

}
