/*
 * Formats counts compactly: 12345 becomes "1.2w" (rounded half up), 12345678 becomes "1234w"
 * (truncated), and 亿 is used from 100,000,000.
 */
package com.fenrenix.thestudio.ui.util;

import java.math.BigDecimal;

public class NumberUtil {

	public static String getNumberStr(long num){
		String s = "";
		if(num<=9999){
			s = "" + num;
		}else if(num>9999 && num<10000000){
			float fnum = num/10000.0f;
			double f1 = new BigDecimal(Float.toString(fnum)).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
			s = f1 + "w";
		}else if(num>=10000000 && num<100000000){
			s = (num/10000) + "w";
		}else{
			s = (num/100000000) + "亿";
		}
		return s;
	}
}
