package com.dormevo.wifi.speedleague.ui.trans

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/**
 * A wheel of three rows: the given list (whose first and last entries are blank padding) scrolls
 * under a middle row, and the entry that settles there is the selection. The listener hears its
 * index in the given list and its text.
 */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    open class OnWheelViewListener {
        open fun onSelected(selectedIndex: Int, item: String?) {}
    }

    private val rowHeight = (44 * resources.displayMetrics.density).toInt()
    private val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var items: List<TranslationBean> = emptyList()
    private var listener: OnWheelViewListener? = null
    private val settle = Runnable {
        val top = (scrollY + rowHeight / 2) / rowHeight
        if (scrollY != top * rowHeight) smoothScrollTo(0, top * rowHeight)
        highlight(top + 1)
        items.getOrNull(top + 1)?.let { listener?.onSelected(top + 1, it.content) }
    }

    init {
        isVerticalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
        addView(rows)
    }

    fun setItems(items: List<TranslationBean>) {
        this.items = ArrayList(items)
        rows.removeAllViews()
        for (item in this.items) {
            rows.addView(TextView(context).apply {
                text = item.content
                gravity = Gravity.CENTER
                textSize = 16f
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight))
        }
        scrollTo(0, 0)
        highlight(1)
    }

    fun setOnWheelViewListener(listener: OnWheelViewListener) {
        this.listener = listener
    }

    private fun highlight(selected: Int) {
        for (i in 0 until rows.childCount) {
            (rows.getChildAt(i) as TextView).setTextColor(if (i == selected) Color.parseColor("#FF2E7CF6") else Color.GRAY)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(3 * rowHeight, MeasureSpec.EXACTLY))
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        removeCallbacks(settle)
        postDelayed(settle, 100)
    }
}
