/*
 * Holds the image and name views that display one friend tag.
 */
package com.fenrenix.thestudio.entity.holder;

import android.widget.ImageView;
import android.widget.TextView;

/** 
 * 好友标签持有者
 */
public class FriendTagHolder {
	public ImageView iv_tag_friend_img;
	public TextView tv_tag_friend_name;
}
