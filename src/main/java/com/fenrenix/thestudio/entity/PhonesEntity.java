/*
 * Serializable phone entry holding a number and a display name.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;

/**
 * 拨打电话
 */
public class PhonesEntity implements Serializable {
    public String phonenum;
    public String phonename;

    public PhonesEntity() {
        super();
    }

    /**
     * The number comes first and the name second, and both are stored as given.
     */
    public PhonesEntity(String phonenum, String phonename) {
        super();
        this.phonenum = phonenum;
        this.phonename = phonename;
    }
}
