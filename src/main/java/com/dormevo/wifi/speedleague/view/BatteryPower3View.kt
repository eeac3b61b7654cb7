/*
 * setProgress clamps the level to 0..100 and invalidates, and onDraw derives every size from the
 * view's current width and height. It draws the rounded outline and the cap with one gray paint,
 * then a fill bar whose width is the level's share of the inner space, red at 20 and below.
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
 * A battery outline with a cap, filled from the left to the level set by [setProgress].
 */
class BatteryPower3View @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    var progress = 0
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    fun setProgress(percent: Int) {
        progress = percent.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val stroke = height / 12f
        val cap = width / 12f
        val body = width - cap
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = stroke
        paint.color = Color.DKGRAY
        // Insetting by half the stroke keeps the whole outline inside the view, since a stroke is
        // centered on its path.
        rect.set(stroke / 2, stroke / 2, body - stroke / 2, height - stroke / 2)
        canvas.drawRoundRect(rect, stroke, stroke, paint)
        paint.style = Paint.Style.FILL
        canvas.drawRect(body, height * 0.3f, width.toFloat(), height * 0.7f, paint)
        paint.color = if (progress <= 20) Color.RED else Color.rgb(0x00, 0xB9, 0x73)
        val inner = body - stroke * 4
        // Example at 120 x 60 px and 50%: stroke 5, cap 10, body 110, inner 90, so the fill runs
        // from x 10 to 55.
        canvas.drawRect(stroke * 2, stroke * 2, stroke * 2 + inner * progress / 100f, height - stroke * 2, paint)
    }
}
