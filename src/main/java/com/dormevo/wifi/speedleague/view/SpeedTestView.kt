/*
 * setCreditValue clamps the value to 0..MAX_VALUE and invalidates. onDraw then lays a full gray
 * track and a colored arc over the same oval, with the colored sweep set to the value's share of
 * the track, reusing one stroke paint by switching its color.
 */
package com.dormevo.wifi.speedleague.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A dial for the current speed (KB/s): the arc fills in proportion to the value, up to [MAX_VALUE].
 */
class SpeedTestView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        const val MAX_VALUE = 10240L
        /**
         * Canvas angles run clockwise from 3 o'clock, so starting at 135 and sweeping 270 ends at
         * 45, leaving a 90-degree gap at the bottom.
         */
        private const val START_ANGLE = 135f
        private const val SWEEP_ANGLE = 270f
    }

    var creditValue = 0L
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 24f
    }
    private val oval = RectF()

    fun setCreditValue(value: Long) {
        creditValue = value.coerceIn(0, MAX_VALUE)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = paint.strokeWidth
        oval.set(inset, inset, width - inset, height - inset)
        paint.color = Color.LTGRAY
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, paint)
        paint.color = Color.rgb(0x1E, 0x88, 0xE5)
        // Example: 5120 gives 270 * 5120 / 10240 = 135 degrees.
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * creditValue / MAX_VALUE, false, paint)
    }
}
