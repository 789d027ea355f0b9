/*
 * Serializable page of KeywordEntity results, with page, size and total counts.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;
import java.util.List;

public class OrderManageEntity implements Serializable {
    public int page;
    public int size;
    public int total;
    public List<KeywordEntity> data;
}
