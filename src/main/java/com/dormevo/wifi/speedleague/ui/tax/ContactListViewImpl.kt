package com.dormevo.wifi.speedleague.ui.tax

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.SectionIndexer

/**
 * A ListView with an A-Z index down its right edge: touching a letter jumps to the first row
 * the adapter's SectionIndexer gives for it. setFastScrollEnabled(true) shows the index.
 */
class ContactListViewImpl(context: Context, attrs: AttributeSet?) : ListView(context, attrs) {
    private var indexShown = false
    private var indexer: SectionIndexer? = null
    private val density = resources.displayMetrics.density
    private val barWidth = 24 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textSize = 11 * density
        textAlign = Paint.Align.CENTER
    }

    override fun setFastScrollEnabled(enabled: Boolean) {
        indexShown = enabled
        invalidate()
    }

    override fun setAdapter(adapter: ListAdapter?) {
        super.setAdapter(adapter)
        indexer = adapter as? SectionIndexer
    }

    private fun sections(): Array<Any> = indexer?.sections ?: emptyArray()

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val sections = sections()
        if (!indexShown || sections.isEmpty()) return
        val step = height.toFloat() / sections.size
        sections.forEachIndexed { i, s ->
            canvas.drawText(s.toString(), width - barWidth / 2, step * i + (step + paint.textSize) / 2, paint)
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val sections = sections()
        if (!indexShown || sections.isEmpty() || ev.x < width - barWidth) return super.onTouchEvent(ev)
        if (ev.action == MotionEvent.ACTION_DOWN || ev.action == MotionEvent.ACTION_MOVE) {
            val i = (ev.y / height * sections.size).toInt().coerceIn(0, sections.size - 1)
            val position = indexer!!.getPositionForSection(i)
            if (position >= 0) setSelection(position + headerViewsCount)
        }
        return true
    }
}
