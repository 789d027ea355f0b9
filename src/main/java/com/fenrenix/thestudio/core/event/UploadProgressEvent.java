/*
 * Event holding an upload's total and progress values, set by the constructor and read through the
 * two getters.
 */
package com.fenrenix.thestudio.core.event;

public class UploadProgressEvent extends BaseEvent{
    long total;
    long progress;

    public long getProgress() {
        return progress;
    }

    public long getTotal() {
        return total;
    }

    public UploadProgressEvent(long total,long progress) {
        this.total = total;
        this.progress = progress;

    }
}
