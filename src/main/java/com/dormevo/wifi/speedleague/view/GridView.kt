/*
 * Recomputes the line positions from the current size on each draw, using one paint set up at
 * construction.
 */
package com.dormevo.wifi.speedleague.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** The framing grid over the camera preview: two vertical and two horizontal lines (3 x 3). */
class GridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint().apply {
        color = Color.argb(160, 255, 255, 255)
        // The stroke width equals the display density, so lines are one dp thick; alpha 160 of 255
        // keeps them translucent.
        strokeWidth = resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in 1..2) {
            // For a 300-px wide view, i = 1 and 2 give x = 100 and 200.
            val x = width * i / 3f
            val y = height * i / 3f
            canvas.drawLine(x, 0f, x, height.toFloat(), paint)
            canvas.drawLine(0f, y, width.toFloat(), y, paint)
        }
    }
}
