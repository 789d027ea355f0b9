/*
 * Gson model holding an id, type, name, title and a list of InteractItemEntity subjects, each read
 * from the JSON key named in its annotation. The string getters return through
 * NullSafe.nullToEmpty, while getSubjects returns the raw list, which stays null when the JSON has
 * no subjects key, so callers need to check it before iterating.
 */
package com.fenrenix.thestudio.core.model.html;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

/**
 * 新闻考试响应实体
 */
public class InteractEntity  implements BaseEntity {

    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private int type;
    @SerializedName("name")
    private String name;
    @SerializedName("title")
    private String title;
    @SerializedName("subjects")
    private List<InteractItemEntity> subjects;

    public String getName() {
        return NullSafe.nullToEmpty(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return NullSafe.nullToEmpty(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<InteractItemEntity> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<InteractItemEntity> subjects) {
        this.subjects = subjects;
    }
}
