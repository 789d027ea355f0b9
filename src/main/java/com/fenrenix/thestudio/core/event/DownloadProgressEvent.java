/*
 * Event holding a download's total and progress values, set by the constructor; as a BaseEvent it
 * can be posted with EventBusHelper.post.
 */
package com.fenrenix.thestudio.core.event;

/**
 * 下载进度
 */
public class DownloadProgressEvent extends BaseEvent {
    long total;
    long progress;

    public long getProgress() {
        return progress;
    }

    public long getTotal() {
        return total;
    }

    public DownloadProgressEvent(long total,long progress) {
        this.total = total;
        this.progress = progress;

    }
}
