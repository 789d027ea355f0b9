/*
 * Holds a pair of strings, a type and an info text, set in the constructor and read back through
 * NullSafe.nullToEmpty; no field is bound to a JSON key.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.fenrenix.thestudio.util.NullSafe;

public class StarInfoItemEntity implements BaseEntity{

    private String type;

    private String info;

    public StarInfoItemEntity(String type, String info) {
        this.type = type;
        this.info = info;
    }

    public String getType() {
        return NullSafe.nullToEmpty(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfo() {
        return NullSafe.nullToEmpty(info);
    }

    public void setInfo(String info) {
        this.info = info;
    }

}
