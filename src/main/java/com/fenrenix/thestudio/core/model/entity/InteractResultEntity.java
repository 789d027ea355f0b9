/*
 * Holds one vote result, made of an id and its list of VoteItemEntity, as decoded by Gson.
 * getResult passes the list through NullSafe.nullToEmptyList. getResultInfo instead serializes the
 * raw list back to JSON with a new Gson instance.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

public class InteractResultEntity implements BaseEntity {

    @SerializedName("id")
    private long id;
    @SerializedName("result")
    private List<VoteItemEntity> result;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<VoteItemEntity> getResult() {
        return NullSafe.nullToEmptyList(result);
    }

    public void setResult(List<VoteItemEntity> result) {
        this.result = result;
    }

    public String getResultInfo() {
        // If serialization throws, the error is logged and printed and the empty string is
        // returned. A null list serializes to the text null, not to an empty string.
        String info = "";
        try {
            Gson gson = new Gson();
            info = gson.toJson(result);
        } catch (Exception e) {
            Logger.error(e.getMessage());
            e.printStackTrace();
        }
        return info;
    }
}
