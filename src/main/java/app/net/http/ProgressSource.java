package app.net.http;

import else_.class__2;
import else_.else__2;
import else_.public_;

import java.io.IOException;

/**
 * Counts bytes as they pass through and posts a progress event on every read.
 */
public class ProgressSource extends else__2 {
    public final ProgressResponseBody progressBody;


    public long totalBytesRead = 0L;

    public ProgressSource(ProgressResponseBody progressResponseBody, public_ source) {
        super(source);
        this.progressBody = progressResponseBody;
    }

    @Override
    public long this__2(class__2 sink, long byteCount) throws IOException {
        long bytesRead = super.this__2(sink, byteCount);
        // read() returns the number of bytes read, or -1 if this source is exhausted.
        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
        // Posted even for the final -1 read, which marks completion.
        ProgressResponseBody.getHandler(progressBody).post(new ProgressNotifyTask(this, bytesRead));
        return bytesRead;
    }
}
