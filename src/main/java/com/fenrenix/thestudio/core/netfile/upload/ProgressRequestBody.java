/*
 * RequestBody wrapper that forwards writes to the real sink while counting bytes, posting an
 * UploadProgressEvent with the body length and the running total after each write. Content type
 * and length come from the wrapped body.
 */
package com.fenrenix.thestudio.core.netfile.upload;

import java.io.IOException;

import com.fenrenix.thestudio.core.event.EventBusHelper;
import com.fenrenix.thestudio.core.event.UploadProgressEvent;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ProgressRequestBody extends RequestBody {
    private RequestBody requestBody;

    public ProgressRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new counter is made on each writeTo call, so a body written a second time counts again
        // from zero.
        BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
            private long bytesWritten = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                bytesWritten += byteCount;
                EventBusHelper.post(new UploadProgressEvent(contentLength(), bytesWritten));
            }
        });
        requestBody.writeTo(bufferedSink);
        // Okio.buffer holds written bytes; without this flush the tail would stay in the buffer
        // and the last progress event would not be posted.
        bufferedSink.flush();
    }
}
