/*
 * Holds one Gson-decoded address split into five levels: country, province, city, district and
 * township. Each level is an AddressItemEntity with its own code and name. The getters return the
 * decoded objects unchanged, so any level missing from the JSON comes back null. Callers must
 * check for null before reading a level's code or name.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;

public class AddressEntity implements BaseEntity {

    @SerializedName("city")
    private AddressItemEntity city;
    @SerializedName("district")
    private AddressItemEntity district;
    @SerializedName("province")
    private AddressItemEntity province;
    @SerializedName("township")
    private AddressItemEntity township;
    @SerializedName("country")
    private AddressItemEntity country;


    public AddressItemEntity getCity() {
        return city;
    }

    public void setCity(AddressItemEntity city) {
        this.city = city;
    }

    public AddressItemEntity getDistrict() {
        return district;
    }

    public void setDistrict(AddressItemEntity district) {
        this.district = district;
    }

    public AddressItemEntity getProvince() {
        return province;
    }

    public void setProvince(AddressItemEntity province) {
        this.province = province;
    }

    public AddressItemEntity getTownship() {
        return township;
    }

    public void setTownship(AddressItemEntity township) {
        this.township = township;
    }

    public AddressItemEntity getCountry() {
        return country;
    }

    public void setCountry(AddressItemEntity country) {
        this.country = country;
    }
}
