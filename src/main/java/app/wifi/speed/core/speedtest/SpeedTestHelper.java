package app.wifi.speed.core.speedtest;

import com.dormevo.wifi.speedleague.net.SLApiConstantsKt;
import com.dormevo.wifi.speedleague.net.SLHttpCommonInterceptor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The speed-test server: {@code speedtest/ping} answers latency probes, {@code speedtest/payload.bin}
 * is the download. Both sit on the backend host and go through the server setting.
 */
public final class SpeedTestHelper {
    static final String PING_URL = SLApiConstantsKt.newUrl + "speedtest/ping";
    static final String PAYLOAD_URL = SLApiConstantsKt.newUrl + "speedtest/payload.bin";

    private SpeedTestHelper() {
    }

    static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection =
                (HttpURLConnection) new URL(SLHttpCommonInterceptor.Companion.rewrite(url)).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setUseCaches(false);
        return connection;
    }

    /**
     * Latency in ms to the speed-test server: the time of one GET of the ping path.
     */
    public static int measureDelay() throws IOException {
        long start = System.nanoTime();
        HttpURLConnection connection = open(PING_URL);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("ping answered " + code);
            }
            connection.getInputStream().close();
        } finally {
            connection.disconnect();
        }
        return (int) ((System.nanoTime() - start) / 1_000_000L);
    }
}
