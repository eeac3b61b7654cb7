package com.dormevo.wifi.speedleague.util

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

/**
 * Builds styled text into a TextView: each style call applies to the text appended last.
 */
class SpanUtils private constructor(private val view: TextView) {
    private val builder = SpannableStringBuilder()
    /**
     * Offset where the last appended text begins; each style call covers the range from here to
     * the end.
     */
    private var start = 0

    companion object {
        fun with(view: TextView) = SpanUtils(view)
    }

    fun append(text: CharSequence): SpanUtils {
        start = builder.length
        builder.append(text)
        return this
    }

    private fun span(what: Any): SpanUtils {
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text appended later.
        builder.setSpan(what, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setForegroundColor(color: Int) = span(ForegroundColorSpan(color))

    fun setBold() = span(StyleSpan(Typeface.BOLD))

    fun setClickSpan(clickSpan: ClickableSpan): SpanUtils {
        // Without LinkMovementMethod the TextView never passes clicks on to a ClickableSpan.
        view.movementMethod = LinkMovementMethod.getInstance()
        return span(clickSpan)
    }

    fun create(): SpannableStringBuilder {
        view.text = builder
        return builder
    }
}
