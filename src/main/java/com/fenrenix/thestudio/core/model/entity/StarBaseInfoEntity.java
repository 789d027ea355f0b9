/*
 * Holds a star's profile details as Gson maps them from JSON. It mixes free-text fields, int codes
 * (area, horoscope, gender, blood) and a list of member stars. Most string getters route the field
 * through NullSafe.nullToEmpty, and the list getter uses NullSafe.nullToEmptyList. Two extra
 * getters build display text by appending a unit suffix to the stored height or weight.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

public class StarBaseInfoEntity implements BaseEntity{

    @SerializedName(value = "otherName")
    private String otherName;

    @SerializedName(value = "area")
    private int area;

    @SerializedName(value = "type")
    private String type;

    @SerializedName(value = "nation")
    private String nation;

    @SerializedName(value = "career")
    private String career;

    @SerializedName(value = "pic")
    private String pic;

    /**
     * The JSON key "background" fills cover, which getCover returns.
     */
    @SerializedName(value = "background")
    private String cover;

    @SerializedName(value = "birthday")
    private String birthday;

    @SerializedName(value = "height")
    private String height;

    @SerializedName(value = "weight")
    private String weight;

    /**
     * Kept as a raw int code; nothing in this class turns it into text.
     */
    @SerializedName(value = "horoscope")
    private int horoscope;

    /**
     * Member stars as StarEntity records, handed out by getMembers through
     * NullSafe.nullToEmptyList.
     */
    @SerializedName(value = "members")
    private List<StarEntity> members;
    
    @SerializedName(value = "gender")
    private int gender;
    
    @SerializedName(value = "blood")
    private int blood;

    /**
     * Gson fills the fields after this constructor runs; nothing is set here, so ints start at 0
     * and references at null until the JSON or a setter supplies them.
     */
    public StarBaseInfoEntity() {

    }

    public String getOtherName() {
        return NullSafe.nullToEmpty(otherName);
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getNation() {
        return NullSafe.nullToEmpty(nation);
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getCareer() {
        return NullSafe.nullToEmpty(career);
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getPic() {
        return NullSafe.nullToEmpty(pic);
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCover() {
        return NullSafe.nullToEmpty(cover);
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getBirthday() {
        return NullSafe.nullToEmpty(birthday);
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Builds display text by concatenation, e.g. a stored height of "180" gives "180CM". The
     * suffix is always appended, whatever nullToEmpty returns.
     */
    public String getHeightInfo() {
        return NullSafe.nullToEmpty(height) + "CM";
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * Works like getHeightInfo but appends "KG": a stored weight of "65" gives "65KG".
     */
    public String getWeightInfo() {
        return NullSafe.nullToEmpty(weight) + "KG";
    }

    public String getWeight() {
        return NullSafe.nullToEmpty(weight);
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getHoroscope() {
        return horoscope;
    }

    public void setHoroscope(int horoscope) {
        this.horoscope = horoscope;
    }

    public String getType() {
        return NullSafe.nullToEmpty(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<StarEntity> getMembers() {
        return NullSafe.nullToEmptyList(members);
    }

    public void setMembers(List<StarEntity> members) {
        this.members = members;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getBlood() {
        return blood;
    }

    public void setBlood(int blood) {
        this.blood = blood;
    }

}
