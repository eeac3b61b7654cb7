package app.net.http;

import do_.class__2;

import java.io.IOException;

/**
 * Reports a transport failure, turning it into success when class__4 on the call is true.
 */
public class NotifyResultTask implements Runnable {
    public final FileDownloadCallback fileCallback;
    public final class__2 call;
    public final IOException exception;

    public NotifyResultTask(FileDownloadCallback fileCallback, class__2 call, IOException exception) {
        this.fileCallback = fileCallback;
        this.call = call;
        this.exception = exception;
    }

    @Override
    public void run() {
        // Checked on the main thread when the task runs, not when the failure happened.
        if (call.class__4()) {
            fileCallback.callback.onSuccess();
        } else {
            fileCallback.callback.onFailure(exception.toString());
        }
    }
}
