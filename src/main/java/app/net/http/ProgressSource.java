/*
 * Counts the bytes passing through a response body source and posts a ProgressNotifyTask after
 * every read.
 */
package app.net.http;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

import java.io.IOException;

public class ProgressSource extends ForwardingSource {
    public final ProgressResponseBody progressBody;


    public long totalBytesRead = 0L;

    public ProgressSource(ProgressResponseBody progressResponseBody, Source source) {
        super(source);
        this.progressBody = progressResponseBody;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long bytesRead = super.read(sink, byteCount);
        // read() returns the number of bytes read, or -1 if this source is exhausted.
        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
        // The final read, which returns -1, also posts a task, and that task reports complete as
        // true.
        ProgressResponseBody.getHandler(progressBody).post(new ProgressNotifyTask(this, bytesRead));
        return bytesRead;
    }
}
