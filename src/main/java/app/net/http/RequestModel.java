/*
 * Mutable holder for one download's URL, tag, destination path, callback and headers. HttpClient's
 * setters and enqueue fill it, and execute reads it.
 */
package app.net.http;

import java.util.Map;

public class RequestModel {
    /**
     * When left null, execute uses the URL as the key in pendingCalls.
     */
    public Object tag;
    public String url;

    public String getFilePath() {
        return filePath;
    }


    public HttpCallback callback;
    /**
     * Nothing sets it; while null, execute adds no headers.
     */
    public Map<String, String> headers;
    /**
     * The destination path; createFile makes everything up to its last slash as directories before
     * the body is written here.
     */
    public String filePath;

    public HttpCallback getCallback() {
        return callback;
    }


    public Map<String, String> getHeaders() {
        return headers;
    }



    public String getUrl() {

        return url;
    }

    public Object getTag() {
        return tag;
    }

    public void setFilePath(String filePath){
        this.filePath = filePath;
    }

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }



    public void setUrl(String url) {
        this.url = url;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
