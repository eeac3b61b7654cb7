/*
 * Streams a finished HTTP response into the file at filePath and reports the outcome to an
 * HttpCallback by posting tasks to the main handler. A transport error goes to NotifyResultTask. A
 * non-2xx status or a read or write error goes to NotifyFailureTask. A fully copied body goes to
 * NotifySuccessTask. The body read here is the ProgressResponseBody installed by the interceptor
 * in HttpClient.execute, so each chunk read also posts a progress event.
 */
package app.net.http;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileDownloadCallback implements Callback {
    public final HttpCallback callback;
    public final String filePath;

    public FileDownloadCallback(HttpClient client, HttpCallback callback, String filePath) {
        this.callback = callback;
        this.filePath = filePath;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e(HttpClient.getTag(), "onFailure:" + e.toString());
        HttpClient.getHandler().post(new NotifyResultTask(this,call, e));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        InputStream inputStream = null;
        byte[] buf = new byte[2048];
        FileOutputStream fos = null;
        // 储存下载文件的目录
        HttpClient.prepareFile(filePath);
        try {
            // A non-2xx status is raised as an exception so it takes the same catch path and
            // failure report as a stream error.
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            inputStream = response.body().byteStream();
            response.body().contentLength();
            File file = new File(filePath);
            fos = new FileOutputStream(file);
            int len;
            // The copy goes in 2048-byte chunks until read returns -1 at the end of the body; each
            // read goes through ProgressSource and posts a progress update.
            while ((len = inputStream.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            // Posted only after flush, so onComplete comes after every byte has been handed to the
            // file stream.
            HttpClient.getHandler().post(new NotifySuccessTask(this));
        } catch (Exception e) {
            HttpClient.getHandler().post(new NotifyFailureTask(this,e));
        } finally {
            // Close errors are swallowed so they cannot replace the success or failure already
            // posted.
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
        }
    }
}
