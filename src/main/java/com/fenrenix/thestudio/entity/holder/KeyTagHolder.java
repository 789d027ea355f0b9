/*
 * Holds the name and intro text views that display one keyword tag.
 */
package com.fenrenix.thestudio.entity.holder;

import android.widget.TextView;

/** 
 * 关键词标签持有者
 */
public class KeyTagHolder {
	public TextView tv_tag_key_name;
	public TextView tv_tag_key_intro;
}
