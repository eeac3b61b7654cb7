package app.net.http;

import android.os.Handler;
import android.os.Looper;

import do_.class__2;
import do_.private_;
import do_.return_;
import do_.strictfp_;
import do_.switch_;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpClient {
    public static final String TAG = "assert";
    public static HttpClient instance;
    /**
     * Shared by all clients and keyed by tag; a second request with the same tag replaces the
     * earlier entry.
     */
    public static HashMap<Object, class__2> pendingCalls = new HashMap<>();

    public static String getTag() {
        return TAG;
    }

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return mainHandler;
    }

    /**
     * Failures inside are swallowed, so an unknown tag or any error is a silent no-op.
     */
    public static void cancel(Object tag) { // 完善请求队列对外接口
        try {
            if (pendingCalls != null && pendingCalls.size() > 0 && pendingCalls.containsKey(tag)) {
                class__2 call = pendingCalls.get(tag);
                if (call != null) {
                    // Cancel is skipped when class__4 reports true; the entry is removed either
                    // way.
                    if (!call.class__4())
                        call.cancel();
                    pendingCalls.remove(tag);
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Stands in when enqueue gets null, so later code can call the callback without null checks.
     */
    public HttpCallback emptyCallback = new HttpCallback() {
        @Override
        public void onFailure(String err) {

        }

        @Override
        public void onProgress(long i, long j, boolean complete) {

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
     * Builds a new client on every call and overwrites the shared instance, so setters return the
     * latest client, not necessarily this one.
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

        // Keeps everything up to and including the last "/", e.g. "a/b/c.apk" gives "a/b/"; with
        // no "/" the directory path is empty.
        File filePath = new File(path.substring(0, path.lastIndexOf("/") + 1));
        File file = new File(path);
        if (!filePath.exists())
            filePath.mkdirs();
        if (!file.exists()) {
            try {
                // Failure is only printed; the download then fails later when the stream opens.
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
    public static return_.abstract_ createClientBuilder() {
        return_.abstract_ okHttpClientBuilder = new return_.abstract_();
        // Each of the three limits is 30000 ms, i.e. 30 seconds.
        okHttpClientBuilder.case__4(30000L, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.transient__2(30000L, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.volatile__2(30000L, TimeUnit.MILLISECONDS);
        return okHttpClientBuilder;
    }

    public final void execute() {
        RequestModel model = requestModel;
        if (model == null) {
            throw new NullPointerException("OkhttpRequestModel初始化失败");
        } else {
            String url = requestModel.getUrl();
            // Without a tag the URL is the cancel key, so two downloads of one URL share a key.
            Object tag = requestModel.getTag() == null ? url : requestModel.getTag();
            Map<String, String> headers = requestModel.getHeaders();
            String filePath = requestModel.getFilePath();
            HttpCallback callback = requestModel.getCallback();
            // 生成OkHttpClient对象
            final return_.abstract_ okHttpClientBuilder = createClientBuilder();
            /**
             * 创建OkHttpClient请求对象*/
            final return_ okhttpClient;
            // 创建Request
            final strictfp_.abstract_ builder = new strictfp_.abstract_();
            builder.else__3(url);
            if (headers != null && headers.size() > 0) {
                for (String key : headers.keySet()) {
                    builder.abstract__4(key, headers.get(key));
                }
            }
            // Wraps every response body so reads report progress to the callback.
            okHttpClientBuilder.assert__3(new private_() {
                @Override
                public switch_ intercept(private_.abstract_ chain) throws IOException {
                    switch_ originalResponse = chain.abstract__4(chain.break__3());
                    /**将response的body替换成带有下载进度的ProgressResponseBody*/
                    switch_.abstract_ responseBuilder = originalResponse.k();
                    responseBuilder.assert__3(new ProgressResponseBody(originalResponse.break__3(), callback));
                    return responseBuilder.break__3();
                }
            });
            // 请求开始
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                }
            });
            okhttpClient = okHttpClientBuilder.break__3();
            builder.case__4();
            strictfp_ request = builder.assert__3();
            // 创建Call
            final class__2 call = okhttpClient.abstract__4(request);
            // Registered before the callback is attached so cancel can find the call as soon as it
            // exists.
            pendingCalls.put(tag, call);
            //添加回调
            call.import__2(new FileDownloadCallback(this,callback,filePath));
        }


    }

}
