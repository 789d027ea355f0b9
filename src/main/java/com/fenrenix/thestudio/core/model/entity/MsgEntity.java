/*
 * Represents one chat message from sender id formId to toId, with a type, a content type, a
 * timestamp ct and a MsgContentEntity body, all bound to JSON keys by Gson. getCtInfo turns ct
 * into display text through DateUtils and adds a weekday when the timestamp does not fall on the
 * current day. Unlike in LiveVideoEntity, ct is passed to DateUtils unscaled.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.DateUtils;
import com.fenrenix.thestudio.util.NullSafe;

public class MsgEntity implements BaseEntity {
    @SerializedName(value = "id")
    private long id;
    @SerializedName(value = "formId")
    private long formId;
    @SerializedName(value = "sessionId")
    private String sessionId;
    @SerializedName(value = "toId")
    private long toId;
    @SerializedName(value = "type")
    private int type;
    @SerializedName(value = "ct")
    private long ct;
    @SerializedName(value = "contentType")
    private int contentType;
    @SerializedName(value = "content")
    private MsgContentEntity content;

    /**
     * Fills every field except sessionId, which stays null and is read through
     * NullSafe.nullToEmpty. The content reference is stored as given.
     */
    public MsgEntity(long id, long formId, long toId, int type, long ct, int contentType, MsgContentEntity content) {

        this.id = id;
        this.formId = formId;
        this.toId = toId;
        this.type = type;
        this.ct = ct;
        this.contentType = contentType;
        this.content = content;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFormId() {
        return formId;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public String getSessionId() {
        return NullSafe.nullToEmpty(sessionId);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getToId() {
        return toId;
    }

    public void setToId(long toId) {
        this.toId = toId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCt() {
        return ct;
    }

    public String getCtInfo() {
        // Starts from the hour-minute text; when compareToToday returns anything other than 0, the
        // weekday from getLongWeekday is put in front with one space between.
        String time = DateUtils.format(ct, DateUtils.TIME_HOUR_MINUTE);
        if (DateUtils.compareToToday(ct) != 0) {// 当天消息不再显示具体日期
            time = DateUtils.getLongWeekday(ct) + " " + time;
        }
        return time;
    }

    public void setCt(long ct) {
        this.ct = ct;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * Returns the stored body as is, which may be null, unlike the string getters.
     */
    public MsgContentEntity getContent() {
        return content;
    }

    public void setContent(MsgContentEntity content) {
        this.content = content;
    }
}
