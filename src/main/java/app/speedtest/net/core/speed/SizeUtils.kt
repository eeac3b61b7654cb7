package app.speedtest.net.core.speed

import java.util.Locale

/**
 * Turns a speed in KB/s into MB/s for display.
 */
object SizeUtils {
    class SizeValue(val value: Double)

    fun formatKbSize(kb: Long): SizeValue = SizeValue(kb / 1024.0)

    fun formatDouble(value: Double): String = String.format(Locale.US, "%.2f", value)
}
