/*
 * Holds the image, name and job views that display one celebrity tag.
 */
package com.fenrenix.thestudio.entity.holder;

import android.widget.ImageView;
import android.widget.TextView;

/** 
 * 名人标签持有者
 */
public class StarTagHolder {
	public ImageView iv_tag_star_img;
	public TextView tv_tag_star_name;
	public TextView tv_tag_star_job;
}
