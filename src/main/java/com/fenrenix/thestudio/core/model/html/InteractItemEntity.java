/*
 * Gson model of one subject item: the key idx fills id, corr_idx fills answer, and style, options,
 * desc and image come from keys of the same name. The index field has no @SerializedName, so Gson
 * can fill it only by matching the field name under whatever naming policy the parsing Gson
 * instance uses. The string getters return through NullSafe.nullToEmpty; getOptions returns the
 * raw HtmlOptionEntity list, which is null when the key is absent. The long and int fields stay 0
 * when their keys are missing.
 */
package com.fenrenix.thestudio.core.model.html;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

/**
 * 新闻考试问题响应实体
 */
public class InteractItemEntity implements BaseEntity {
    @SerializedName("idx")
    private long id;
    @SerializedName("corr_idx")
    private long answer;
    private String index;
    @SerializedName("style")
    private int style;
    @SerializedName("options")
    private List<HtmlOptionEntity> options;
    @SerializedName("desc")
    private String desc;
    @SerializedName("image")
    private String image;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAnswer() {
        return answer;
    }

    public void setAnswer(long answer) {
        this.answer = answer;
    }

    public String getIndex() {
        return NullSafe.nullToEmpty(index);
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getDesc() {
        return NullSafe.nullToEmpty(desc);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return NullSafe.nullToEmpty(image);
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<HtmlOptionEntity> getOptions() {
        return options;
    }

    public void setOptions(List<HtmlOptionEntity> options) {
        this.options = options;
    }
}
