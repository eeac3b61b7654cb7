/*
 * Tests two view helpers: getItemView inflating a layout against a parent without attaching it,
 * and setOnSafeClickListener passing the clicked view to its lambda.
 */
package app.view.inflate

import android.widget.FrameLayout
import android.widget.TextView
import app.view.setOnSafeClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewInflateTest {

    @Test
    fun inflatesAnItemViewWithoutAttachingIt() {
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        // simple_list_item_1 has a TextView root, which the next assertion relies on.
        val item = parent.getItemView(android.R.layout.simple_list_item_1)
        assertEquals(true, item is TextView)
        // No parent and no new child show the view was inflated detached.
        assertNull(item.parent)
        assertEquals(0, parent.childCount)
    }

    @Test
    fun safeClickListenerGetsTheClickedView() {
        val view = TextView(RuntimeEnvironment.getApplication())
        var clicked: TextView? = null
        view.setOnSafeClickListener { clicked = it }
        view.performClick()
        assertSame(view, clicked)
    }
}
