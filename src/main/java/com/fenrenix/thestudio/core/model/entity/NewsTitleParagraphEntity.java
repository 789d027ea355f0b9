/*
 * Adds release-form data to the paragraph type: a title, tag choices, an anonymity flag and a
 * location. The copy constructor lets a caller work on a separate copy of the tag selections.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.fenrenix.thestudio.util.NullSafe;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻标题实体类
 */
public class NewsTitleParagraphEntity extends NewsParagraphEntity {

    private long id;
    private String title;
    private List<ReleaseNewsTagEntity> tags;
    /**
     * Stored as 0 or 1. The boolean accessors convert in both directions, and toString prints the
     * raw digit.
     */
    private int anonymous = 0; // 0 不匿名 1 匿名
    private ReleaseNewsEntity.GeoInfo location = null;

    public NewsTitleParagraphEntity() {

    }

    /**
     * Copies id, title, anonymous and the location reference, so both objects share one GeoInfo.
     * Each tag is rebuilt as a new ReleaseNewsTagEntity, so changing a tag's selection on the copy
     * leaves the origin alone. A null origin tags list becomes an empty list. A null origin leaves
     * every field at its default. The inherited paragraph fields are not copied.
     */
    public NewsTitleParagraphEntity(NewsTitleParagraphEntity origin) {
        if (origin != null) {
            this.id = origin.id;
            this.title = origin.title;
            this.anonymous = origin.anonymous;
            this.location = origin.location;

            this.tags = new ArrayList<>();
            if (origin.tags != null) {
                for (ReleaseNewsTagEntity item : origin.tags) {
                    this.tags.add(new ReleaseNewsTagEntity(item.getTag(), item.isSelected()));
                }
            }
        }
    }

    public String getTitle() {
        return NullSafe.nullToEmpty(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ReleaseNewsTagEntity> getTags() {
        return NullSafe.nullToEmptyList(tags);
    }

    public void setTags(List<ReleaseNewsTagEntity> tags) {
        this.tags = tags;
    }

    /**
     * Collects the tag strings of the selected entries only, in list order.
     */
    public List<String> getSelectedTags() {
        List<String> selectedTags = new ArrayList<>();
        for (ReleaseNewsTagEntity tagBean : getTags()) {
            if (tagBean.isSelected()) {
                selectedTags.add(tagBean.getTag());
            }
        }
        return selectedTags;
    }

    /**
     * True only when the stored value is exactly 1.
     */
    public boolean getAnonymous() {
        return anonymous == 1;
    }

    public void setAnonymous(boolean isAnonymous) {
        this.anonymous = isAnonymous ? 1 : 0;
    }

    public ReleaseNewsEntity.GeoInfo getLocation() {
        return location;
    }

    public void setLocation(ReleaseNewsEntity.GeoInfo location) {
        this.location = location;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Concatenates title, the anonymous digit, the location text if it is present, and the
     * selected-tag list. For example, title "Hi", anonymous 1, no location and tag "a" selected
     * give "Hi1[a]".
     */
    @Override
    public String toString() {
        String content = "";
        content += title;
        content += anonymous;
        if (location != null) {
            content += location.toString();
        }
        content += getSelectedTags().toString();

        return content;
    }
}
