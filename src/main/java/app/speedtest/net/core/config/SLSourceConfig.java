package app.speedtest.net.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.dormevo.wifi.speedleague.app.SLMyApplication;

/**
 * The app's settings: the last measured speed (MB/s), the settings switch and the connected
 * Wi-Fi name (written through WifiNameCache), kept in SharedPreferences.
 */
public final class SLSourceConfig {
    private static final SLSourceConfig INSTANCE = new SLSourceConfig();

    private SLSourceConfig() {
    }

    public static SLSourceConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return SLMyApplication.Companion.getContextHolder()
                .getSharedPreferences("source_config", Context.MODE_PRIVATE);
    }

    public float getSpeed() {
        return prefs().getFloat("speed", 0f);
    }

    public void setSpeed(float speed) {
        prefs().edit().putFloat("speed", speed).apply();
    }

    public boolean isChecked() {
        return prefs().getBoolean("is_checked", false);
    }

    public void setChecked(boolean checked) {
        prefs().edit().putBoolean("is_checked", checked).apply();
    }

    public String getWifiName() {
        return prefs().getString("wifi_name", null);
    }

    public void setWifiName(String wifiName) {
        prefs().edit().putString("wifi_name", wifiName).apply();
    }
}
