/*
 * Holds a local picture's path, id, pixel width and height, and size; the fields are fixed at
 * construction and go into and out of a Parcel in one fixed order.
 */
package com.fenrenix.thestudio.core.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地图片（相册中的一张图），在选图页面之间以 Parcelable 传递
 */
public class PictureEntity implements BaseEntity, Parcelable {

    private String path;
    private long id;
    private int width;
    private int height;
    private long size;

    public PictureEntity(String path, long id, int width, int height, long size) {
        this.path = path;
        this.id = id;
        this.width = width;
        this.height = height;
        this.size = size;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them (String, long, int, int,
     * long); changing one side without the other mixes up the values.
     */
    protected PictureEntity(Parcel in) {
        path = in.readString();
        id = in.readLong();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
    }

    public String getPath() {
        return path;
    }

    public long getId() {
        return id;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getSize() {
        return size;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(id);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
    }

    /**
     * Android looks up this static CREATOR field to rebuild the object from a Parcel; newArray
     * only allocates an empty array of the given size.
     */
    public static final Creator<PictureEntity> CREATOR = new Creator<PictureEntity>() {
        @Override
        public PictureEntity createFromParcel(Parcel in) {
            return new PictureEntity(in);
        }

        @Override
        public PictureEntity[] newArray(int size) {
            return new PictureEntity[size];
        }
    };
}
