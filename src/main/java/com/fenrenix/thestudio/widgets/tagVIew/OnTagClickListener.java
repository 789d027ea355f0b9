/*
 * Callback that TagView invokes when a tag is tapped, passing the tag's index among the view's
 * children and its TagItem.
 */
package com.fenrenix.thestudio.widgets.tagVIew;

/**
 * 标签点击监听。
 */
public interface OnTagClickListener {
    void onTagClick(int position, TagItem tag);
}
