package app.wifi.speed.core.speedtest;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Downloads the speed-test payload, again and again for 10 s. While it runs,
 * getWifiInfo().getSpeed() is the current speed; when it ends, getWifiInfo().getAverageSpeed() is
 * the average speed of the whole download (KB/s).
 */
public class TaskMonitor implements Runnable {
    private static final long MAX_MILLIS = 10000;
    private static final long SAMPLE_MILLIS = 200;

    private volatile boolean stopped;
    private final WifiInfo wifiInfo = new WifiInfo();

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public WifiInfo getWifiInfo() {
        return wifiInfo;
    }

    @Override
    public void run() {
        wifiInfo.speed = 0;
        wifiInfo.averageSpeed = 0;
        long total = 0;
        long start = System.currentTimeMillis();
        long sampleStart = start;
        long sampleBytes = 0;
        try {
            while (!stopped && System.currentTimeMillis() - start < MAX_MILLIS) {
                HttpURLConnection connection = SpeedTestHelper.open(SpeedTestHelper.PAYLOAD_URL);
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[16 * 1024];
                    int n;
                    while (!stopped && (n = in.read(buffer)) != -1) {
                        total += n;
                        sampleBytes += n;
                        long now = System.currentTimeMillis();
                        if (now - sampleStart >= SAMPLE_MILLIS) {
                            wifiInfo.speed = kbPerSecond(sampleBytes, now - sampleStart);
                            sampleStart = now;
                            sampleBytes = 0;
                        }
                        if (now - start >= MAX_MILLIS) {
                            break;
                        }
                    }
                } finally {
                    connection.disconnect();
                }
            }
        } catch (Exception ignored) {
            // A failed download ends the test with what was measured so far.
        }
        long average = kbPerSecond(total, System.currentTimeMillis() - start);
        if (wifiInfo.speed == 0) {
            wifiInfo.speed = average;
        }
        wifiInfo.averageSpeed = average;
    }

    private static long kbPerSecond(long bytes, long millis) {
        return bytes * 1000 / 1024 / Math.max(1, millis);
    }

    /** The download's readings. */
    public static class WifiInfo {
        volatile long speed;
        volatile long averageSpeed;

        public long getSpeed() {
            return speed;
        }

        public long getAverageSpeed() {
            return averageSpeed;
        }
    }
}
