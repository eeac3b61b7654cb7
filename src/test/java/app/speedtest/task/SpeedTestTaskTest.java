/*
 * Runs SpeedTestTask against an in-process HttpServer, passing its base URL in the
 * speedleague.server system property. Each report the task posts to its listener LiveData is
 * collected as a type and a value. One test serves a delayed ping and a slow payload and expects
 * five report types; the other answers the ping with 500 and expects only two.
 */
package app.speedtest.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestTaskTest {
    private HttpServer server;

    @After
    public void tearDown() {
        // Cleared so a later test does not reach this stopped server.
        System.clearProperty("speedleague.server");
        server.stop(0);
    }

    @Test
    public void runTestReportsStagesWithMeasuredLatencyAndSpeed() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/speedtest/ping", ex -> {
            sleep(60);
            // Length -1 sends the headers with no body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.createContext("/speedtest/payload.bin", ex -> {
            // Length 0 streams the body chunked: 20 chunks of 32 KiB, 100 ms apart, about 640 KiB
            // over two seconds.
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = ex.getResponseBody()) {
                for (int i = 0; i < 20; i++) {
                    out.write(new byte[32 * 1024]);
                    out.flush();
                    sleep(100);
                }
            }
        });
        server.start();
        System.setProperty("speedleague.server", "http://127.0.0.1:" + server.getAddress().getPort());

        Map<Integer, Integer> stages = runTestFor(20000);

        // LinkedHashMap keeps the order in which each type was first reported; a repeated type
        // only updates its value.
        assertEquals(List.of(2, 3, 4, 5, 6), new ArrayList<>(stages.keySet()));
        // The ping handler waits 60 ms, and type 3's value must be at least that.
        assertTrue(stages.get(3) >= 60);
        assertTrue(stages.get(5) > 0);
        assertTrue(stages.get(6) > 0);
    }

    @Test
    public void aFailedLatencyCheckEndsTheTestWithNothingMeasured() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/speedtest/ping", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        server.start();
        System.setProperty("speedleague.server", "http://127.0.0.1:" + server.getAddress().getPort());

        Map<Integer, Integer> stages = runTestFor(5000);

        // With the ping failing, only types 2 and 6 arrive, and 6 carries 0.
        assertEquals(List.of(2, 6), new ArrayList<>(stages.keySet()));
        assertEquals(0, (int) stages.get(6));
    }

    /** The stages a test reports (type to value), until it finishes or the time runs out. */
    private static Map<Integer, Integer> runTestFor(long millis) throws InterruptedException {
        SpeedTestTask task = new SpeedTestTask();
        Map<Integer, Integer> stages = new LinkedHashMap<>();
        task.getListenerList().observeForever(r -> stages.put(r.getType(), r.getValue()));
        task.runTest();
        long end = System.currentTimeMillis() + millis;
        // Polls every 50 ms until type 6 has arrived or the time is up, idling the main looper so
        // posted values reach the observer.
        while (!stages.containsKey(6) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return stages;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // HttpHandler.handle may throw only IOException, so the interrupt is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }
}
