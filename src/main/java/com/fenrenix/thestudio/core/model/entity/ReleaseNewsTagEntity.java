/*
 * Pairs a tag's text with whether it is selected; NewsConverter.toTitleParagraph builds one per
 * stored tag, and the flag can be changed afterwards through setSelected.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.fenrenix.thestudio.util.NullSafe;

/**
 * 发布新闻时可选的标签及其选中状态
 */
public class ReleaseNewsTagEntity implements BaseEntity {

    private String tag;
    private boolean selected;

    public ReleaseNewsTagEntity() {
    }

    public ReleaseNewsTagEntity(String tag, boolean selected) {
        this.tag = tag;
        this.selected = selected;
    }

    public String getTag() {
        return NullSafe.nullToEmpty(tag);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
