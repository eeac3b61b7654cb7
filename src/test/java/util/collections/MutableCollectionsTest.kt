/*
 * Checks that addAll takes plain Iterables and addAllArray takes arrays, each returning true only
 * when an element was added.
 */
package util.collections

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MutableCollectionsTest {

    @Test
    fun addAllTakesIterablesAndReportsAChange() {
        val set = linkedSetOf(1)
        assertTrue(set.addAll(listOf(1, 2)))
        assertTrue(set.addAll(sequenceOf(3, 1).asIterable()))
        // Both 2 and 3 are already present, so the call returns false; the linked set keeps the
        // first insertion order 1,2,3.
        assertFalse(set.addAll(sequenceOf(2, 3).asIterable()))
        assertEquals(listOf(1, 2, 3), set.toList())
    }

    @Test
    fun addAllArrayAddsEveryElement() {
        val list = mutableListOf("a")
        assertTrue(list.addAllArray(arrayOf("b", "c")))
        // An empty array adds nothing, so the call returns false.
        assertFalse(list.addAllArray(arrayOf()))
        assertEquals(listOf("a", "b", "c"), list)
    }
}
