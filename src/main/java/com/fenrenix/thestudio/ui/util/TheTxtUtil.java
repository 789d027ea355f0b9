/*
 * Shortens text with a trailing "..." when its drawn width paitLen exceeds sLen units, scaled by
 * screen width over a 640-pixel base. The number of characters to drop is estimated from the
 * average width per character.
 */
package com.fenrenix.thestudio.ui.util;

import com.fenrenix.thestudio.TheStudio;

public class TheTxtUtil {
	/**
	 * 限制文本长度，加省略号
	 * 根据填充空间限定长度
	 */
	public static String getDeString(String info,float paitLen,int sLen) {
		String txt = info;
		float density = TheStudio.displayMetrics.widthPixels/640f;
		int t_l = info.length();
		float t_ol = paitLen/t_l;
		float sl = paitLen - sLen*density;
		if (sl > 0){
			int tl = 0;
			if (sl/t_ol-0.28 > 0){
				tl = (int)(Math.ceil(sl/t_ol-0.28));
			}
			txt = info.substring(0, t_l-tl-1) + "...";
		}
		return txt;
	}
}
