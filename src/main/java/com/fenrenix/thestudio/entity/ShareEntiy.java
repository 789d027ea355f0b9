/*
 * Serializable pair of share texts, one for Sina and one for WeChat moments, with an empty
 * constructor and plain getters and setters.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;

public class ShareEntiy implements Serializable {

	public String sinaTxt;// 新浪的内容
	public String wxfTxt;// 微信朋友圈的内容

	public ShareEntiy() {
    }

	public ShareEntiy(String sinaTxt, String wxfTxt) {
		this.sinaTxt = sinaTxt;
		this.wxfTxt = wxfTxt;
	}

	public String getSinaTxt() {
		return sinaTxt;
	}

	public void setSinaTxt(String sinaTxt) {
		this.sinaTxt = sinaTxt;
	}

	public String getWxfTxt() {
		return wxfTxt;
	}

	public void setWxfTxt(String wxfTxt) {
		this.wxfTxt = wxfTxt;
	}
	
}
