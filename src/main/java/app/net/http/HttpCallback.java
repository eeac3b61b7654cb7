package app.net.http;

/**
 * Download events, each delivered on the main thread.
 */
public abstract class HttpCallback {
    public abstract void onFailure(String err);
    public abstract void onProgress(long bytesRead, long contentLength, boolean complete);
    public abstract void onStart();
    public abstract void onSuccess();
    public abstract void onComplete(String err);
}
