/*
 * Serializable bean for one pickable picture, holding a data string, an id and a selection flag.
 * It is built empty or all at once and is then changed through setters.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;

/**
 * 选择图片BEAN
 */
public class ChoosePicEntity implements Serializable {

    private String data;

    /**
     * The accessors are named getIsSelect and setIsSelect rather than the usual isSelect form for
     * a boolean.
     */
    private boolean isSelect;

    private String id;

    /**
     * The no-argument constructor leaves data and id null and isSelect false.
     */
    public ChoosePicEntity() {
        super();
    }

    public ChoosePicEntity(String data, boolean isSelect, String id) {
        super();
        this.data = data;
        this.isSelect = isSelect;
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public String getId() {
        return id;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setId(String id) {
        this.id = id;
    }
}
