/*
 * Wraps a message body and its message id; the body is stored in content but serialized under the
 * short JSON key c.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

public class MsgContentEntity implements BaseEntity {
    @SerializedName(value = "c")
    private String content;
    @SerializedName(value = "msgId")
    private String msgId;

    /**
     * Sets only the body; msgId stays null until setMsgId or deserialization fills it.
     */
    public MsgContentEntity(String content) {
        this.content = content;
    }

    public String getMsgId() {
        return NullSafe.nullToEmpty(msgId);
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getContent() {
        return NullSafe.nullToEmpty(content);
    }

    public void setContent(String content) {
        this.content = content;
    }
}
