package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 明星路线分页。items is returned as parsed and may be null.
 */
public class RouteInfoEntity extends BaseListEntity {

    @SerializedName("items")
    private List<RouteEntity> items;

    public List<RouteEntity> getItems() {
        return items;
    }
}
