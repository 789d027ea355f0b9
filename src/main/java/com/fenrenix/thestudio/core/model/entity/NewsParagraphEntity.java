/*
 * Models one block of article content. The type code (TEXT, IMG, TITLE, PLACE_HOLDER, VIDEO)
 * decides which fields matter. Image size and description come from snake_case JSON keys, while
 * localImg, isHasUpload and hasBody are set by callers.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

public class NewsParagraphEntity implements BaseEntity {

    public static final int TEXT = 0;
    public static final int IMG = 1;
    public static final int TITLE = 2;
    public static final int PLACE_HOLDER = 3;
    public static final int VIDEO = 4;

    private String text = "";
    private int type;
    @SerializedName("img_id")
    private long imgId;
    @SerializedName("img_url")
    private String imgUrl;
    private String localImg;
    @SerializedName("img_des")
    private String imgDes;
    /**
     * Both image dimensions are boxed Integer fields, so they stay null when the JSON omits them.
     */
    @SerializedName("img_height")
    private Integer imgHeight;
    @SerializedName("img_width")
    private Integer imgWidth;
    private Boolean isHasUpload = false;
    private boolean hasBody = false;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return NullSafe.nullToEmpty(text);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLocalImg() {
        return NullSafe.nullToEmpty(localImg);
    }

    public void setLocalImg(String img) {
        localImg = img;
    }

    public String getImgDes() {
        return NullSafe.nullToEmpty(imgDes);
    }

    public void setImgDes(String img_des) {
        this.imgDes = img_des;
    }

    /**
     * This method unboxes the Integer field, so it throws NullPointerException if no width was
     * ever set or deserialized. getImgHeight works the same way.
     */
    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public Boolean isHasUpload() {
        return isHasUpload;
    }

    public void setHasUpload(Boolean hasUpload) {
        isHasUpload = hasUpload;
    }

    public String getImgUrl() {
        return NullSafe.nullToEmpty(imgUrl);
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getImgId() {
        return imgId;
    }

    public void setImgId(long imgId) {
        this.imgId = imgId;
    }

    public boolean isHasBody() {
        return hasBody;
    }

    public void setHasBody(boolean hasBody) {
        this.hasBody = hasBody;
    }

    /**
     * Builds the text from raw fields rather than getters. TEXT yields the text, and IMG yields
     * imgUrl immediately followed by imgDes. Every other type yields "". Through string
     * concatenation, a null field shows up as "null".
     */
    @Override
    public String toString() {
        String content = "";

        if (this.type == TEXT) {
            content += text;
        } else if (this.type == IMG) {
            content += this.imgUrl;
            content += this.imgDes;
        }
        return content;

    }
}
