/*
 * Holds one home column's id and display name, either read from JSON by Gson or built from
 * CategoryRepository's defaults.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

/**
 * 首页栏目
 */
public class CategoryEntity implements BaseEntity {

    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;

    /**
     * No-argument constructor that Gson uses when it creates the entity from stored JSON.
     */
    public CategoryEntity() {
    }

    public CategoryEntity(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return NullSafe.nullToEmpty(name);
    }

    public void setName(String name) {
        this.name = name;
    }
}
