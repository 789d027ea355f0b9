/*
 * Image data carried inside an upload result, filled by the default Gson of UploadFileTask from
 * keys matching the field names id, url, width and height. getUrl returns through
 * NullSafe.nullToEmpty, while the numeric fields stay 0 when their keys are absent.
 */
package com.fenrenix.thestudio.core.netfile.upload;

import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.util.NullSafe;

public class UploadImgResult implements BaseEntity {
    private long id;
    private String url;
    private int width;
    private int height;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return NullSafe.nullToEmpty(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
