/*
 * Holds a location result decoded by Gson: a free-text address, a structured AddressEntity from
 * the lvl4_addr key and a LonLatEntity from lonlat. None of its getters guard against null, so
 * getAddress can return null, unlike the NullSafe getters of the other models.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;

public class GeoEntity implements BaseEntity{
    @SerializedName("address")
    private String address;
    @SerializedName("lvl4_addr")
    private AddressEntity addr;
    @SerializedName("lonlat")
    private LonLatEntity lonlat;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LonLatEntity getLonlat() {
        return lonlat;
    }

    public void setLonlat(LonLatEntity lonlat) {
        this.lonlat = lonlat;
    }

    public AddressEntity getAddr() {
        return addr;
    }

    public void setAddr(AddressEntity addr) {
        this.addr = addr;
    }
}
