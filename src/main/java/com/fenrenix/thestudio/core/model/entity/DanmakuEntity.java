/*
 * Carries a single isMe flag, false until setMe changes it; it has no JSON key mapping of its own.
 */
package com.fenrenix.thestudio.core.model.entity;

public class DanmakuEntity implements BaseEntity{
    private boolean isMe = false;

    public boolean isMe() {
        return isMe;
    }

    public void setMe(boolean isMe) {
        this.isMe = isMe;
    }


}
