/*
 * Upload response for one image: Gson fills data, code and message, and isSuccess treats code 0 as
 * success, which is also the value left when the JSON carries no code. UploadFileTask overwrites
 * position with the file's index in its list and originalPath with the file's absolute path before
 * passing the result on.
 */
package com.fenrenix.thestudio.core.netfile.upload;

import com.fenrenix.thestudio.core.model.entity.BaseEntity;

public class UploadFileResult implements BaseEntity {
    private UploadImgResult data;
    private int code;
    private String message;

    //本地文件的位置
    private int position;

    private String originalPath;

    public UploadImgResult getData() {
        return data;
    }

    public void setData(UploadImgResult data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public String getMessage() {
        return message;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }
}
