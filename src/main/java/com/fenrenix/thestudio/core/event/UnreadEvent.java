/*
 * Event carrying a single flag for whether unread items exist, set at construction and read
 * through isHasUnRead.
 */
package com.fenrenix.thestudio.core.event;

public class UnreadEvent extends BaseEvent{
    private boolean hasUnRead = false;

    public UnreadEvent(boolean hasUnRead) {
        this.hasUnRead = hasUnRead;
    }

    public boolean isHasUnRead() {
        return hasUnRead;
    }

}
