/*
 * Describes one row of a user menu list with an icon resource id, title, info, count and light
 * flag. getList builds the default rows from two parallel static arrays.
 */
package com.fenrenix.thestudio.entity;

import com.fenrenix.thestudio.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户list的数据类
 * 
 */
public class UserItemViewEntity implements Serializable {

	public int drawableId, num;
	public String title, info;
	public boolean light;

	public UserItemViewEntity() {
    }

	public UserItemViewEntity(int drawableId, String title, String info,
			int num) {
		this.drawableId = drawableId;
		this.title = title;
		this.info = info;
		this.num = num;
	}

	/**
	 * Indexed in step with titles, so both arrays must keep the same order, and titles must be at
	 * least as long as ids.
	 */
	public static int[] ids = new int[] { R.drawable.user_item_info,
			R.drawable.user_item_news, R.drawable.user_item_attitude,
			R.drawable.user_item_comment, R.drawable.user_item_friend,
			R.drawable.user_item_join, R.drawable.user_item_set };

	public static String[] titles = new String[] { "我的消息", "我关注的动态", "我的态度",
			"我的评论", "邀请好友", "报名系统", "设置" };

	/**
	 * Builds seven entries; for example, index 0 pairs user_item_info with the first title. Each
	 * entry has empty info and num 0, and light stays false. A new list is built on each call, but
	 * the static arrays are shared.
	 */
	public static List<UserItemViewEntity> getList() {
		List<UserItemViewEntity> list = new ArrayList<UserItemViewEntity>();
		for (int i = 0, j = ids.length; i < j; i++)
			list.add(new UserItemViewEntity(ids[i], titles[i], "", 0));
		return list;
	}

}
