/*
 * Wraps a response body so that reading it reports progress. Content type and length come
 * unchanged from the wrapped body. source() hands out a buffered ProgressSource that counts bytes
 * and posts each read to the main-looper handler for the stored HttpCallback. The static getters
 * give ProgressSource and ProgressNotifyTask access to the body, listener and handler.
 */
package app.net.http;

import android.os.Handler;
import android.os.Looper;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    //实际的待包装响应体
    public final ResponseBody body;
    //进度回调接口
    public final HttpCallback listener;
    //包装完成的BufferedSource
    public BufferedSource cachedSource;
    public Handler handler;

    public ProgressResponseBody(ResponseBody responseBody, HttpCallback progressListener) {
        this.handler = new Handler(Looper.getMainLooper());
        this.body = responseBody;
        this.listener = progressListener;
    }

    public static ResponseBody getBody(ProgressResponseBody progressBody) {
        return progressBody.body;
    }

    public static HttpCallback getListener(ProgressResponseBody progressBody) {
        return progressBody.listener;
    }

    public static Handler getHandler(ProgressResponseBody progressBody) {
        return progressBody.handler;
    }

    /**
     * 重写调用实际的响应体的contentType
     */
    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    /**
     * 重写调用实际的响应体的contentLength
     */
    @Override
    public long contentLength() {
        // OkHttp gives -1 when the length is unknown, and that value reaches onProgress unchanged
        // as contentLength.
        return body.contentLength();
    }

    /**
     * 重写进行包装source
     */
    @Override
    public BufferedSource source() {
        // Cached so that repeated source() calls share one ProgressSource and its running total,
        // rather than restarting the count at zero.
        if (cachedSource == null) {
            cachedSource = Okio.buffer(wrapSource(body.source()));
        }
        return cachedSource;
    }

    /**
     * 包装
     */
    public final Source wrapSource(Source source) {
        return new ProgressSource(this, source);
    }
}
