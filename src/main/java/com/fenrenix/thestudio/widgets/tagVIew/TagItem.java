/*
 * Holds one tag's text; TagView creates one for each string passed to addTags and hands it back on
 * taps.
 */
package com.fenrenix.thestudio.widgets.tagVIew;

/**
 * 一个标签。
 */
public class TagItem {
    public String text;

    public TagItem(String text) {
        this.text = text;
    }
}
