/*
 * Passes one read's progress to the listener on the main thread: the running byte total, the
 * wrapped body's contentLength, and complete when that read returned -1.
 */
package app.net.http;

public class ProgressNotifyTask implements Runnable {
    public final ProgressSource source;
    public final long bytesRead;

    public ProgressNotifyTask(ProgressSource source, long bytesRead) {
        this.source = source;
        this.bytesRead = bytesRead;
    }

    @Override
    public void run() {
        ProgressResponseBody.getListener(source.progressBody).onProgress(source.totalBytesRead, ProgressResponseBody.getBody(source.progressBody).contentLength(), bytesRead == -1);

    }
}
