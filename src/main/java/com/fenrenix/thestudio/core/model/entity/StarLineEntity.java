/*
 * Wraps a single title string, given to the constructor and read back through
 * NullSafe.nullToEmpty.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.fenrenix.thestudio.util.NullSafe;

public class StarLineEntity implements BaseEntity{
    
    private String title;

    public StarLineEntity(String title) {
        this.title = title;
    }

    public String getTitle() {
        return NullSafe.nullToEmpty(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
