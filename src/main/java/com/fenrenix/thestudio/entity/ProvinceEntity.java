/*
 * Serializable province entry, holding a name key and its list of SortCityEntity groups.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;
import java.util.List;

public class ProvinceEntity implements Serializable {
    public String key; // 省份的名字
    public List<SortCityEntity> dict; // 城市的名字
}
