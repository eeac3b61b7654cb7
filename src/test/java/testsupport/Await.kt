package testsupport

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [get] gives a value (at most 10 s), for work that ends on the main thread. */
fun <T> await(get: () -> T?): T {
    // The deadline is on the wall clock. The 10 ms sleep lets background threads progress. A null
    // result keeps waiting, so callers use takeIf to wait for a particular value.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        get()?.let { return it }
        check(System.currentTimeMillis() < end) { "nothing arrived" }
        Thread.sleep(10)
    }
}
