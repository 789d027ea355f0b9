/*
 * Holds one TV category entry read by Gson: an id, name, date, poster image address, video type
 * and video address. String getters pass values through NullSafe.nullToEmpty, while id and type
 * are plain ints that stay 0 when the JSON lacks them. It does not implement BaseEntity, so
 * TvHomeEntity.getTvList adds these entries only wrapped in TvCategoryEntity.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

public class TvCategoryListEntity {

    @SerializedName(value = "id")
    private int id;

    @SerializedName(value = "category_name")
    private String name;

    @SerializedName(value = "date")
    private String date;

    @SerializedName(value = "poster_img_url")
    private String posterImgUrl;

    @SerializedName(value = "video_type")
    private int type;

    @SerializedName(value = "video_url")
    private String url;

    public TvCategoryListEntity() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return NullSafe.nullToEmpty(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return NullSafe.nullToEmpty(date);
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPosterImgUrl() {
        return NullSafe.nullToEmpty(posterImgUrl);
    }

    public void setPosterImgUrl(String posterImgUrl) {
        this.posterImgUrl = posterImgUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return NullSafe.nullToEmpty(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
