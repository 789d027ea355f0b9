/*
 * Serializable holder of an advert text and its creation timestamp.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;

/**
 * 拍照赚钱
 */
public class AdvertEntity implements Serializable {
    public String ad;//广告
    public long ct;//创建时间
}
