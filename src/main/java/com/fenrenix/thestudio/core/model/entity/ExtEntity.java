/*
 * Holds only the paging cursor that Gson reads from the JSON key nextCursor, exposed under the
 * name lsc.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;

public class ExtEntity implements BaseEntity {

    @SerializedName("nextCursor")
    private long lsc;

    public long getLsc() {
        return lsc;
    }

    public void setLsc(long lsc) {
        this.lsc = lsc;
    }

}
