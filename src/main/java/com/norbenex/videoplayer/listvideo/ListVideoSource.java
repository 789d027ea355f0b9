/*
 * A VideoInfo built from a URL and a title, adding nothing else.
 */
package com.norbenex.videoplayer.listvideo;

import com.norbenex.videoplayer.VideoInfo;

public class ListVideoSource extends VideoInfo {

	public ListVideoSource(String url, String title) {
		super(url, title);
	}

}
