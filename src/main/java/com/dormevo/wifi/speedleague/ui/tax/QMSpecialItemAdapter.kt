/*
 * Binds each SpecialItem to a row with a checkbox, a name and an editable amount, and writes typed
 * amounts back into item.account. The checkbox only displays isCheck, and nothing here writes a
 * change back to it. isCheck also decides whether the amount field gets a background. Only the row
 * at adapter position 5 hides its divider.
 */
package com.dormevo.wifi.speedleague.ui.tax

import android.text.Editable
import android.text.TextWatcher
import android.widget.CheckBox
import android.widget.TextView
import com.dormevo.wifi.speedleague.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class QMSpecialItemAdapter :
    BaseQuickAdapter<SpecialItem, BaseViewHolder>(R.layout.item_comit_item) {
    override fun convert(holder: BaseViewHolder, item: SpecialItem) {
        // The holder is never recycled, so the watcher added below stays tied to this item. It is
        // not carried over to whatever item a reused view would show next.
        holder.setIsRecyclable(false)
        val checkBox = holder.getView<CheckBox>(R.id.cb_check)
        checkBox.setChecked(item.isCheck)
        holder.setText(R.id.tv_item_name, item.name)
        val editText = holder.getView<TextView>(R.id.et_item_account)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Empty input, or text that is no Int (such as a number too long for one), leaves
                // account unchanged.
                if (s.toString().trim().length > 0 && item.account != s.toString().trim().toIntOrNull() ?: item.account
                ) {
                    // Reached only when the trimmed text parses to an Int that differs from
                    // account, so toInt cannot throw here. For example, " 25 " sets account to 25.
                    item.account = s.toString().trim().toInt()
                }
            }
        })
        // This setText fires the watcher added just above. The text equals account, so the
        // inequality check leaves the item unchanged.
        holder.setText(R.id.et_item_account, Integer.toString(item.account))
        if (item.isCheck) {
            holder.setBackgroundResource(R.id.et_item_account, R.drawable.dimension_bg_sl)
        } else {
            holder.setBackgroundResource(R.id.et_item_account, 0)
        }
        if (holder.getAdapterPosition() == 5) {
            holder.setGone(R.id.v_line, true)
        } else {
            holder.setVisible(R.id.v_line, true)
        }
    }
}
