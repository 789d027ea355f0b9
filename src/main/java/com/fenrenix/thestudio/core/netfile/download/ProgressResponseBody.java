/*
 * ResponseBody wrapper that counts bytes as they are read and, after each read, posts a
 * DownloadProgressEvent through EventBusHelper with the content length and the running total.
 * Content type and length come straight from the wrapped response's body.
 */
package com.fenrenix.thestudio.core.netfile.download;

import java.io.IOException;

import com.fenrenix.thestudio.core.event.DownloadProgressEvent;
import com.fenrenix.thestudio.core.event.EventBusHelper;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public class ProgressResponseBody extends ResponseBody {

    private Response originalResponse;

    public ProgressResponseBody(Response response) {
        this.originalResponse = response;
    }

    @Override
    public MediaType contentType() {
        return originalResponse.body().contentType();
    }

    @Override
    public long contentLength() {
        return originalResponse.body().contentLength();
    }

    @Override
    public BufferedSource source() {
        // Each call to source() builds a new counting source whose total starts at zero.
        return Okio.buffer(new ForwardingSource(originalResponse.body().source()) {
            long totalBytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // Posted on every read, including the last one returning -1, so the final event
                // repeats the full total; for example reads of 3000 and 2000 bytes post 3000,
                // 5000, then 5000 again. contentLength() is -1 when the length is unknown.
                EventBusHelper.post(new DownloadProgressEvent(contentLength(), totalBytesRead));
                return bytesRead;
            }
        });
    }

}
