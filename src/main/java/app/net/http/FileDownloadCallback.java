package app.net.http;

import android.util.Log;

import do_.class__2;
import do_.const__2;
import do_.switch_;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes the response body to filePath and posts the outcome to the main thread.
 */
public class FileDownloadCallback implements const__2 {
    public final HttpCallback callback;
    public final String filePath;

    /**
     * The client argument is not kept.
     */
    public FileDownloadCallback(HttpClient client, HttpCallback callback, String filePath) {
        this.callback = callback;
        this.filePath = filePath;
    }

    @Override
    public void assert__3(class__2 call, IOException e) {
        Log.e(HttpClient.getTag(), "onFailure:" + e.toString());
        // The result task decides between success and failure on the main thread.
        HttpClient.getHandler().post(new NotifyResultTask(this,call, e));
    }

    @Override
    public void abstract__4(class__2 call, switch_ response) throws IOException {
        InputStream inputStream = null;
        // Copies in 2048-byte chunks; a 5000-byte body takes three reads.
        byte[] buf = new byte[2048];
        FileOutputStream fos = null;
        // 储存下载文件的目录
        HttpClient.prepareFile(filePath);
        try {
            inputStream = response.break__3().byteStream();
            response.break__3().contentLength();
            File file = new File(filePath);
            fos = new FileOutputStream(file);
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            HttpClient.getHandler().post(new NotifySuccessTask(this));
        } catch (Exception e) {
            // Any error during the copy, including a cancel that closes the socket, ends up here.
            HttpClient.getHandler().post(new NotifyFailureTask(this,e));
        } finally {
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
