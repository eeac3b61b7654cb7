package app.speedtest.cache;

import app.speedtest.net.core.config.SLSourceConfig;

/**
 * Stores the connected Wi-Fi's name in the settings, where the speed tab reads it.
 */
public final class WifiNameCache {
    private static final WifiNameCache INSTANCE = new WifiNameCache();

    public static WifiNameCache getInstance() {
        return INSTANCE;
    }

    public void saveWifiName(String name) {
        SLSourceConfig.getInstance().setWifiName(name);
    }
}
