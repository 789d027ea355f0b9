package com.fenrenix.thestudio.entity;

import java.io.Serializable;

/**
 * 位置信息
 */
public class PositionEntity implements Serializable {
    public String cityName;//城市名称
    public String adname;//区名称如：羊城创意产业园区(南单元)
    public String provinceName;//省份
    public LatLonEntity latLonPoint;//经纬度
    public String title;//兴趣点名称如羊城创意产业园区(南单元)
    public String snippet;//兴趣点地址

    public PositionEntity() {
        super();
    }

    /**
     * @param cityName     城市名称
     * @param adname       区名称如：羊城创意产业园区(南单元)
     * @param provinceName 省份
     * @param latLonPoint  经纬度
     * @param title        兴趣点名称如羊城创意产业园区(南单元)
     * @param snippet      兴趣点地址
     */
    public PositionEntity(String cityName, String adname, String provinceName, LatLonEntity latLonPoint, String title,
                          String snippet) {
        super();
        this.cityName = cityName;
        this.adname = adname;
        this.provinceName = provinceName;
        // The given point object is stored, not copied, so later changes to it show here.
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    /**
     * @param latLonPoint 经纬度
     * @param title       兴趣点名称如羊城创意产业园区(南单元)
     * @param snippet     兴趣点地址
     */
    public PositionEntity(LatLonEntity latLonPoint, String title, String snippet) {
        // Sets only the point, title and snippet; cityName, adname and provinceName stay null.
        super();
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

}
