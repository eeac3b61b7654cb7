/*
 * Drives HttpClient downloads against an in-process HttpServer on a local port under Robolectric.
 * Each test enqueues a tagged download with a Recorder as its callback, then pumps the main looper
 * until a terminal callback sets Recorder.end. The cases cover a full download written to disk,
 * failure on a 404 and on a refused connection, and cancelling a slow download by its tag.
 */
package app.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String base;

    /** Records the callbacks in order, each on the thread it ran on. */
    static class Recorder extends HttpCallback {
        final List<String> events = new ArrayList<>();
        long lastProgress;
        /**
         * AND-ed on every callback, so it stays true only if each one ran on the main looper.
         */
        boolean mainThreadOnly = true;
        /**
         * Set by the terminal callbacks; awaitEnd polls it, and a later terminal callback
         * overwrites an earlier one.
         */
        String end;

        private void on(String event) {
            mainThreadOnly &= Looper.myLooper() == Looper.getMainLooper();
            events.add(event);
        }

        @Override public void onFailure(String err) { on("failure"); end = "failure"; }
        @Override public void onProgress(long i, long j, boolean complete) { on("progress"); lastProgress = i; }
        @Override public void onStart() { on("start"); }
        @Override public void onSuccess() { on("success"); end = "success"; }
        @Override public void onComplete(String err) { on("complete"); end = "complete"; }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file", exchange -> {
            // Declares a 100,000-byte length and sends that many zero bytes.
            exchange.sendResponseHeaders(200, 100_000);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[100_000]);
            }
        });
        server.createContext("/slow", exchange -> {
            exchange.sendResponseHeaders(200, 2_000_000);
            try (OutputStream out = exchange.getResponseBody()) {
                // 250 writes of 8000 bytes make up the declared 2,000,000, and the 20 ms pauses
                // stretch the body over about five seconds so a cancel can land mid-download.
                for (int i = 0; i < 250; i++) {
                    out.write(new byte[8000]);
                    out.flush();
                    Thread.sleep(20);
                }
            } catch (Exception ignored) {
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void awaitEnd(Recorder recorder) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds, idling the main looper each round so
        // callbacks posted there run.
        for (int i = 0; i < 500 && recorder.end == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Recorder download(String url, String path, Object tag) throws InterruptedException {
        Recorder recorder = new Recorder();
        HttpClient.getInstance().setUrl(url).setTag(tag).setFilePath(path).enqueue(recorder);
        awaitEnd(recorder);
        return recorder;
    }

    @Test
    public void downloadsIntoThePathWithProgressOnTheMainLooper() throws Exception {
        // The sub directory does not exist yet, so the length check also requires the download to
        // create it.
        File file = new File(folder.getRoot(), "sub/update.apk");
        Recorder recorder = download(base + "/file", file.getPath(), "ok");
        // Runs any callbacks still queued after end was set.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("start", recorder.events.get(0));
        assertTrue(recorder.events.contains("progress"));
        assertEquals("complete", recorder.end);
        assertEquals(100_000, recorder.lastProgress);
        assertEquals(100_000, file.length());
        assertTrue(recorder.mainThreadOnly);
    }

    @Test
    public void missingFileAndRefusedConnectionReportFailure() throws Exception {
        // No context is registered for /missing, so the server answers 404.
        assertEquals("failure", download(base + "/missing", folder.getRoot() + "/a.apk", "404").end);
        // With the server stopped, the second download meets a refused connection.
        server.stop(0);
        assertEquals("failure", download(base + "/file", folder.getRoot() + "/b.apk", "refused").end);
    }

    @Test
    public void cancelStopsARunningDownload() throws Exception {
        File file = new File(folder.getRoot(), "slow.apk");
        Recorder recorder = new Recorder();
        HttpClient.getInstance().setUrl(base + "/slow").setTag("slow").setFilePath(file.getPath()).enqueue(recorder);
        // Waits up to about four seconds for the first progress, so cancel hits a download that is
        // already in flight.
        for (int i = 0; i < 200 && recorder.lastProgress == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        HttpClient.cancel("slow");
        awaitEnd(recorder);
        assertTrue(recorder.end != null && !recorder.end.equals("complete"));
        assertTrue(file.length() < 2_000_000);
        // The cancelled tag must no longer be tracked in pendingCalls.
        assertNull(HttpClient.pendingCalls.get("slow"));
    }
}
