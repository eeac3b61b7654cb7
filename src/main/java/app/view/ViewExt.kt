/*
 * Registers a click listener that hands the clicked view back to the block, cast to its own type.
 */
package app.view

import android.view.View

fun <T : View> T.setOnSafeClickListener(block: (T) -> Unit) {
    setOnClickListener { block.invoke(it as T) }
}
