package app.net.http;

import okhttp3.Call;

import java.io.IOException;

/**
 * Reports a transport failure, turning it into success when isCanceled on the call is true.
 */
public class NotifyResultTask implements Runnable {
    public final FileDownloadCallback fileCallback;
    public final Call call;
    public final IOException exception;

    public NotifyResultTask(FileDownloadCallback fileCallback, Call call, IOException exception) {
        this.fileCallback = fileCallback;
        this.call = call;
        this.exception = exception;
    }

    @Override
    public void run() {
        // Checked on the main thread when the task runs, not when the failure happened.
        if (call.isCanceled()) {
            fileCallback.callback.onSuccess();
        } else {
            fileCallback.callback.onFailure(exception.toString());
        }
    }
}
