package app.speedtest.listener

import android.content.Context
import android.location.LocationManager
import com.dormevo.wifi.speedleague.app.SLMyApplication

/**
 * Whether location (GPS or network provider) is switched on.
 */
object GpsUtils {
    fun isGpsEnabled(): Boolean {
        val lm = SLMyApplication.contextHolder.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}
