/*
 * Describes one news item with its review state and media type, and turns them into display
 * strings. stat holds one of the NEWS_ constants, and type holds one of the TYPE_ constants.
 * getStateReason maps the state to a Chinese label and appends the reason for failed items.
 * getCtInfo adds a publish-time prefix.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.util.NullSafe;

public class FailNewsEntity implements BaseEntity {
    public static final int TYPE_IMG = 0;
    public static final int TYPE_VIDEO = 1;

    /**
     * Review states compared against stat. NEWS_PASS has no branch in getStateReason, so a passed
     * item gets an empty label.
     */
    public static final int NEWS_CHECKING = 0;
    public static final int NEWS_PASS = 1;
    public static final int NEWS_FAIL = 2;
    public static final int NEWS_CODING = 3;
    public static final int NEWS_CODE_FAIL = 4;

    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;
    @SerializedName("list_view_image")
    private String img;
    @SerializedName("reason")
    private String reason;
    @SerializedName("ct")
    private String ct;
    @SerializedName("stat")
    private int stat;
    @SerializedName("type")
    private int type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return NullSafe.nullToEmpty(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return NullSafe.nullToEmpty(img);
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getReason() {
        return NullSafe.nullToEmpty(reason);
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStateReason(){
        // Labels by stat: 0 gives pending review, and 2 gives not passed plus the reason when
        // there is one. 3 and 4 both give transcoding, while 1 or any other value returns an empty
        // string. For example, stat 2 with reason blurry gives 未通过：blurry.
        String info = "";
        if(stat == NEWS_CHECKING){
            info = "待审核";
        }else if(stat == NEWS_FAIL){
            info = "未通过";
            if(ValidationUtils.isNotEmpty(reason)){
                info += "：" + NullSafe.nullToEmpty(reason);
            }
        }else if(stat == NEWS_CODING || stat == NEWS_CODE_FAIL){
            info = "转码中";
        }
        return info;
    }

    public String getCtInfo(){
        String info =NullSafe.nullToEmpty(ct);
        // An empty time gives an empty string rather than a bare prefix.
        if(ValidationUtils.isNotEmpty(info)){
           info = "发布时间  " + NullSafe.nullToEmpty(ct);
        }
        return info;
    }

    public String getCt() {
        return NullSafe.nullToEmpty(ct);
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public boolean isVideo(){
        return type == TYPE_VIDEO;
    }
}
