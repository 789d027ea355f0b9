/*
 * Binds one vote option shown in a page: a description, an image, a long index from idx and an int
 * score. The string getters pass their fields through NullSafe.nullToEmpty; id and score are
 * returned as parsed.
 */
package com.fenrenix.thestudio.core.model.html;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.util.NullSafe;

/**
 * 功能 投票选项

 */
public class HtmlOptionEntity implements BaseEntity {
    @SerializedName("desc")
    private String desc;
    @SerializedName("image")
    private String image;
    /**
     * JSON idx becomes id, held as a long, whereas VoteOptionItemEntity holds its option index as
     * an int.
     */
    @SerializedName("idx")
    private long id;
    @SerializedName("score")
    private int score;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getImage() {
        return NullSafe.nullToEmpty(image);
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDesc() {
        return NullSafe.nullToEmpty(desc);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
