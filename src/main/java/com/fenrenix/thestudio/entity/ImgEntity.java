/*
 * A serializable picture record: its id, url, width and height, plus a getter for the url.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;

/**
 * 图片资源
 */
public class ImgEntity implements Serializable {
    public String id;
    public String url;
    public int width;
    public int height;

    public String getUrl() {
        return url;
    }
}
