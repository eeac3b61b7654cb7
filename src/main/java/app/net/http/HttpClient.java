/*
 * Builds and starts one GET download per builder. setUrl, setTag and setFilePath fill a
 * RequestModel, then enqueue stores the callback and execute turns the model into an OkHttp call
 * with 30-second timeouts. An interceptor swaps each response body for a ProgressResponseBody, so
 * the file copy in FileDownloadCallback produces progress events. Callback events are posted to
 * the shared main-looper handler. Started calls are kept in the static pendingCalls map under
 * their tag, and cancel looks them up there.
 */
package app.net.http;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpClient {
    public static final String TAG = "assert";
    public static HttpClient instance;
    /**
     * Keyed by the request tag, or by the URL when no tag was set; a second download with the same
     * key replaces the earlier entry in the map.
     */
    public static HashMap<Object, Call> pendingCalls = new HashMap<>();

    public static String getTag() {
        return TAG;
    }

    /**
     * Every callback event in this package is posted through this handler, so HttpCallback methods
     * run on the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return mainHandler;
    }

    /**
     * Does nothing for an unknown tag, and any exception is discarded. A cancelled call that fails
     * through OkHttp's onFailure is then reported as onSuccess by NotifyResultTask.
     */
    public static void cancel(Object tag) { // 完善请求队列对外接口
        try {
            if (pendingCalls != null && pendingCalls.size() > 0 && pendingCalls.containsKey(tag)) {
                Call call = pendingCalls.get(tag);
                if (call != null) {
                    // Cancel is skipped when isCanceled reports true; the entry is removed either
                    // way.
                    if (!call.isCanceled())
                        call.cancel();
                    pendingCalls.remove(tag);
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Used in place of a null callback so execute and the notify tasks can call callback methods
     * without null checks.
     */
    public HttpCallback emptyCallback = new HttpCallback() {
        @Override
        public void onFailure(String err) {

        }

        @Override
        public void onProgress(long bytesRead, long contentLength, boolean complete) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onComplete(String err) {

        }

    };

    public RequestModel requestModel = new RequestModel();

    /**
     * Each call creates a fresh client and overwrites the static instance. The setters return that
     * static field, so a chain must run from a single getInstance call with no other getInstance
     * call in between.
     */
    public static HttpClient getInstance() {
        instance = new HttpClient();
        return instance;
    }

    public HttpClient setUrl(String url) {
        requestModel.setUrl(url);
        return instance;
    }

    public HttpClient setTag(Object tag) {
        requestModel.setTag(tag);
        return instance;
    }

    public HttpClient setFilePath(String filePath) {
        requestModel.setFilePath(filePath);
        return instance;
    }

    /**
     * 下载
     *
     * @param callback 下载回调
     */
    public void enqueue(final HttpCallback callback) {
        // A null callback is replaced by emptyCallback before execute reads it from the model.
        HttpCallback httpCallback = callback == null ? emptyCallback : callback;
        requestModel.setCallback(httpCallback);
        execute();
    }


    /**
     * 创建文件
     *
     * @param path 文件路径
     */
    public static void createFile(String path) {

        // The directory part runs up to and including the last slash, for example "/data/dl/a.apk"
        // gives "/data/dl/".
        File dir = new File(path.substring(0, path.lastIndexOf("/") + 1));
        File file = new File(path);
        if (!dir.exists())
            dir.mkdirs();
        // The file is created empty only if missing, and an IOException is just printed.
        // onResponse then opens a FileOutputStream on the path, which truncates any existing
        // content.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void prepareFile(String FILE_PATH) {
        createFile(FILE_PATH);
    }

    /**
     * 创建设置了超时时间的OkHttpClient构建器
     */
    public static OkHttpClient.Builder createClientBuilder() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // Connect, read and write limits are each 30000 ms, which is 30 seconds.
        okHttpClientBuilder.connectTimeout(30000L, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.readTimeout(30000L, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.writeTimeout(30000L, TimeUnit.MILLISECONDS);
        return okHttpClientBuilder;
    }

    public final void execute() {
        RequestModel model = requestModel;
        if (model == null) {
            throw new NullPointerException("OkhttpRequestModel初始化失败");
        } else {
            String url = requestModel.getUrl();
            // Falling back to the URL lets cancel(url) stop a download that was started without a
            // tag.
            Object tag = requestModel.getTag() == null ? url : requestModel.getTag();
            Map<String, String> headers = requestModel.getHeaders();
            String filePath = requestModel.getFilePath();
            HttpCallback callback = requestModel.getCallback();
            // 生成OkHttpClient对象
            final OkHttpClient.Builder okHttpClientBuilder = createClientBuilder();
            /**
             * 创建OkHttpClient请求对象*/
            final OkHttpClient okhttpClient;
            // 创建Request
            final Request.Builder builder = new Request.Builder();
            builder.url(url);
            if (headers != null && headers.size() > 0) {
                for (String key : headers.keySet()) {
                    builder.addHeader(key, headers.get(key));
                }
            }
            // Wrapping here means every byte FileDownloadCallback reads passes through
            // ProgressSource, which drives onProgress.
            okHttpClientBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    /**将response的body替换成带有下载进度的ProgressResponseBody*/
                    Response.Builder responseBuilder = originalResponse.newBuilder();
                    responseBuilder.body(new ProgressResponseBody(originalResponse.body(), callback));
                    return responseBuilder.build();
                }
            });
            // 请求开始
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                }
            });
            okhttpClient = okHttpClientBuilder.build();
            builder.get();
            Request request = builder.build();
            // 创建Call
            final Call call = okhttpClient.newCall(request);
            // The call is registered before enqueue so cancel can find it as soon as the download
            // has started.
            pendingCalls.put(tag, call);
            //添加回调
            call.enqueue(new FileDownloadCallback(this,callback,filePath));
        }


    }

}
