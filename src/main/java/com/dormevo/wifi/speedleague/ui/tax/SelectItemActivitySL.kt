/*
 * Lets the user tick special deduction items and returns the choice to the screen that opened it.
 * initData takes the caller's itemList extra if it is non-empty, otherwise it keeps the built-in
 * six items, and hands the list to the adapter. Each tap on a row flips that item's isCheck.
 * Leaving through the back icon or the system back key runs finishItem, which returns the count of
 * checked items, their summed account and the whole list with RESULT_OK.
 */
package com.dormevo.wifi.speedleague.ui.tax

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.ui.base.SLBaseActivity
import com.dormevo.wifi.speedleague.util.RxUtils
import com.dormevo.wifi.speedleague.util.StatusBarUtil

class SelectItemActivitySL : SLBaseActivity() {
    /**
     * These are the defaults, used when no list is passed in. The third item has account 0, so
     * ticking it raises count but leaves sum unchanged.
     */
    private var itemList: ArrayList<SpecialItem> = arrayListOf(
            SpecialItem("子女教育", 1000, false),
            SpecialItem("继续教育", 400, false),
            SpecialItem("大病医疗", 0, false),
            SpecialItem("住房贷款利息", 1000, false),
            SpecialItem("住房租金", 1500, false),
            SpecialItem("赡养老人", 2000, false))
    private var specialItemAdapter: QMSpecialItemAdapter? = null
    override fun setLayoutId(): Int = 2131427359

    /**
     * Example: with the 1000 and 2000 items ticked, count is 2 and sum is 3000.
     */
    private fun finishItem() {
        var check = 0
        var sum = 0
        for (item in itemList) {
            if (item.isCheck) {
                check++
                sum += item.account
            }
        }
        val intent = Intent()
        intent.putExtra("count",check)
        intent.putExtra("sum",sum)
        // Unchecked items are sent as well, under the same key that initData reads. Passing this
        // list back in therefore restores the ticks.
        intent.putParcelableArrayListExtra("itemList",itemList)
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

    override fun initData() {
        if (intent != null) {
            val passedItems = intent.getParcelableArrayListExtra<SpecialItem>("itemList")
            // If the extra is missing or empty, the default list stays.
            if (passedItems != null && passedItems.size > 0) {
                itemList = passedItems
            }
        }
        // These calls are null-safe. They do nothing unless initView has already created the
        // adapter.
        specialItemAdapter?.setNewInstance(itemList)
        specialItemAdapter?.setOnItemClickListener { adapter, view, position ->
            itemList[position].isCheck = !itemList[position].isCheck
            // The whole list is redrawn, not just the row that was tapped.
            specialItemAdapter?.notifyDataSetChanged()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rl_tax_top = findViewById<RelativeLayout>(R.id.rl_tax_top)
        StatusBarUtil.setPaddingSmart(this, rl_tax_top)
        StatusBarUtil.darkMode(this, true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finishItem() }
        val tv_item_explain: TextView = findViewById(R.id.tv_item_explain)
        RxUtils.doubleClick(tv_item_explain, object : RxUtils.OnEvent {
            override fun onEventClick() {
                val intent = Intent(this@SelectItemActivitySL, ItemExplainActivitySL::class.java)
                startActivity(intent)
            }
        })
        // Vertical scrolling is turned off for this list.
        val manager: LinearLayoutManager = object : LinearLayoutManager(this,
            LinearLayoutManager.VERTICAL,
            false)
        {   override fun canScrollVertically(): Boolean { return false }
        }
        findViewById<RecyclerView>(R.id.rcv_special_item).layoutManager = manager
        specialItemAdapter = QMSpecialItemAdapter()
        findViewById<RecyclerView>(R.id.rcv_special_item).adapter = specialItemAdapter
    }

    override fun onBackPressed() {
        // The result is set before super runs, so it is the one delivered.
        finishItem()
        super.onBackPressed()
    }
}
