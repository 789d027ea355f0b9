/*
 * Holds one address level's code and name as Gson decodes them. Both getters pass the stored value
 * through NullSafe.nullToEmpty before returning it, while the setters store whatever they receive,
 * null included.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

public class AddressItemEntity implements BaseEntity {

    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;

    public String getCode() {
        return NullSafe.nullToEmpty(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return NullSafe.nullToEmpty(name);
    }

    public void setName(String name) {
        this.name = name;
    }
}
