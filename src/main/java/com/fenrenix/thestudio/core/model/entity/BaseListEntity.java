/*
 * Carries the paging fields that Gson fills from "page" and "total_page"; list entities such as
 * the star, user and follow lists extend it to get them.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 分页列表的公共字段：当前页码和总页数，缺省为 0。
 */
public class BaseListEntity implements BaseEntity {

    @SerializedName("page")
    private int page;
    @SerializedName("total_page")
    private int totalPage;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
