/*
 * Reports an exception from FileDownloadCallback.onResponse on the main thread. A message exactly
 * equal to "Socket closed" becomes onSuccess; any other exception goes to onFailure with its
 * toString() text.
 */
package app.net.http;

import android.util.Log;

public class NotifyFailureTask implements Runnable {
    public final FileDownloadCallback fileCallback;
    public final Exception exception;

    public NotifyFailureTask(FileDownloadCallback fileCallback, Exception exception) {
        this.fileCallback = fileCallback;
        this.exception = exception;
    }

    @Override
    public void run() {
        Log.e(HttpClient.getTag(), "onFailure:" + exception.getMessage());
        if ("Socket closed".equals(exception.getMessage())) {//程序终止同样走了当前的异常,通过对应的异常的描述信息进行区别
            fileCallback.callback.onSuccess();
        } else {
            fileCallback.callback.onFailure(exception.toString());
        }
    }
}
