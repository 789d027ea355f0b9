package com.fenrenix.thestudio.entity;

import java.io.Serializable;

/**
 * 众包报名
 */
public class RecruitmentEntity implements Serializable {

    /**
     * 报名人ID
     */
    public String id;
    /**
     * 姓名
     */
    public String name;
    /**
     * 性别 #0：男 1：女
     */
    public int sex;
    /**
     * 年龄
     */
    public int age;
    /**
     * 手机号码
     */
    public String mobile;
    /**
     * 省
     */
    public String province;
    /**
     * 市
     */
    public String city;
    /**
     * 地区
     */
    public String area;
    /**
     * 有无摄影器材  #0:无 1:有
     */
    public int hasPhotoGear;
    /**
     * 摄影器材
     */
    public String photoGear;
    /**
     * 交通工具  #0:无交通工具 1:公交车 2:自行车 3:摩托车 4:小汽车
     */
    public String vehicle;
    /**
     * 有无交通工具
     */
    public int hasVehicle;
    /**
     * 创建时间
     */
    public long ct;

    public RecruitmentEntity() {
        super();
    }

    /**
     * @param id            报名人ID
     * @param name          姓名
     * @param sex           性别 #0：男 1：女
     * @param age           年龄
     * @param mobile        手机号码
     * @param province      省
     * @param city          市
     * @param area          地区
     * @param hasPhotoGear  有无摄影器材  #0:无 1:有
     * @param photoGear     摄影器材
     * @param vehicle       交通工具  #0:无交通工具 1:公交车 2:自行车 3:摩托车 4:小汽车
     * @param hasVehicle    有无交通工具
     */
    public RecruitmentEntity(String id, String name, int sex, int age,
                             String mobile, String province, String city, String area, int hasPhotoGear,
                             String photoGear, String vehicle, int hasVehicle) {
        // ct is not set by this constructor and stays 0.
        super();
        this.id = id;
        this.name = name;
        this.sex = sex;
        this.age = age;
        this.mobile = mobile;
        this.province = province;
        this.city = city;
        this.area = area;
        this.hasPhotoGear = hasPhotoGear;
        this.photoGear = photoGear;
        this.vehicle = vehicle;
        this.hasVehicle = hasVehicle;
    }

    /**
     * Compares every field the full constructor sets, but not ct, so two entries that differ only
     * in creation time count as equal. Neither argument may be null. The string fields are
     * compared by calling equals on old, so old's id, name, mobile, province, city, area,
     * photoGear and vehicle must all be non-null.
     */
    public static boolean isEquals(RecruitmentEntity old, RecruitmentEntity _new) {
        boolean isTrue = false;
        if (old.id.equals(_new.id)
                && old.name.equals(_new.name)
                && old.sex == _new.sex
                && old.age == _new.age
                && old.mobile.equals(_new.mobile)
                && old.province.equals(_new.province)
                && old.city.equals(_new.city)
                && old.area.equals(_new.area)

                && old.hasPhotoGear == _new.hasPhotoGear
                && old.photoGear.equals(_new.photoGear)
                && old.vehicle.equals(_new.vehicle)
                && old.hasVehicle == _new.hasVehicle) {
            isTrue = true;
        }

        return isTrue;
    }

}
