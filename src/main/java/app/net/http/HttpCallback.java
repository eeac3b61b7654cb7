package app.net.http;

/**
 * Download events; the shown callers run every one on the main thread.
 */
public abstract class HttpCallback {
    public abstract void onFailure(String err);
    public abstract void onProgress(long i, long j, boolean complete);
    public abstract void onStart();
    public abstract void onSuccess();
    public abstract void onComplete(String err);
}
