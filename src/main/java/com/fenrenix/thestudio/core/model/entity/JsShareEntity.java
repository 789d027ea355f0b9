/*
 * Carries a single share type string, which is read back through NullSafe.nullToEmpty rather than
 * raw.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.fenrenix.thestudio.util.NullSafe;

public class JsShareEntity implements BaseEntity {
    private String type;

    public String getType() {
        return NullSafe.nullToEmpty(type);
    }

    public void setType(String type) {
        this.type = type;
    }
}
