/*
 * Runs on the main thread once the file has been fully written, and signals it as onComplete with
 * an empty error string.
 */
package app.net.http;

public class NotifySuccessTask implements Runnable {
    public final FileDownloadCallback fileCallback;

    public NotifySuccessTask(FileDownloadCallback fileCallback) {
        this.fileCallback = fileCallback;
    }

    @Override
    public void run() {
        // 下载完成
        fileCallback.callback.onComplete("");
    }
}
