package com.dormevo.wifi.speedleague.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * A TextView that counts from one number to another over [setDuration] ms, with an optional
 * postfix, and tells its end listener when the count is done.
 */
class NumberAnimTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var duration = 1000L
    private var postfix = ""
    private var onEndListener: OnEndListener? = null
    private var animator: ValueAnimator? = null

    interface OnEndListener {
        fun onEndListener()
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun setPostfixString(postfix: String) {
        this.postfix = postfix
    }

    fun setOnEndLisenter(listener: OnEndListener) {
        onEndListener = listener
    }

    /**
     * Counts from [start] to [end], keeping the larger number of decimals of the two; text that is
     * not a number is shown as it is.
     */
    fun setNumberString(start: String, end: String) {
        val from = start.toBigDecimalOrNull()
        val to = end.toBigDecimalOrNull()
        // Cancelling a running animator still calls its onAnimationEnd, so the old run sets its
        // own end text and calls the end listener before the new run starts.
        animator?.cancel()
        if (from == null || to == null) {
            // Text that is not a number is shown at once, and the end is reported without
            // animating.
            text = end + postfix
            onEndListener?.onEndListener()
            return
        }
        // "1.5" to "10.25" shows two decimals. A negative scale, as in "1E+3", is clamped to 0.
        val scale = maxOf(from.scale(), to.scale(), 0)
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = this@NumberAnimTextView.duration
            addUpdateListener {
                // The fraction enters as an exact binary value; setScale rounds it for display.
                // From "12" to "100", fraction 0.5 shows "56".
                val value = from + (to - from) * BigDecimal(it.animatedFraction.toDouble())
                text = value.setScale(scale, RoundingMode.HALF_UP).toPlainString() + postfix
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The last frame is set from end itself, so rounding of the final fraction
                    // cannot leave it off by one step.
                    text = to.setScale(scale, RoundingMode.HALF_UP).toPlainString() + postfix
                    onEndListener?.onEndListener()
                }
            })
            start()
        }
    }
}
