package com.fenrenix.thestudio.entity.holder;

import java.util.List;

/** 
 * 与JS交互实体类
 */
public class JSInterfaceEntity {
    //0图片 1视频 2资讯 3频道 4连接 5音频	6标签 7话题  8用户个人主页 9评论  10复制   11删除新闻  12点赞
    //图片0
    public static final int TYPE_IMG = 0;
    //视频1
    public static final int TYPE_VIDEO = 1;
    //资讯2
    public static final int TYPE_NEWS = 2;
    //频道3
    public static final int TYPE_CHANNEL = 3;
    //连接4
    public static final int TYPE_LINK = 4;
    //音频5
    public static final int TYPE_AUDIO = 5;
    //标签6
    public static final int TYPE_TAG = 6;
    //话题7
    public static final int TYPE_TOPIC = 7;
	//用户个人主页8
	public static final int TYPE_USER = 8;
    //评论9
    public static final int TYPE_REPLY = 9;
    //复制10
    public static final int TYPE_COPY = 10;
    //删除新闻11
    public static final int TYPE_DELETE = 11;
    //点赞12
    public static final int TYPE_PRAISE = 12;

	/**
	 * 事件类别 ex:0 图片等 1 视频  2 资讯
	 */
	public int type;
	/**
	 * 当前点击实例
	 */
	public int clickIndex;
	/**
	 * 媒体列表
	 */
	public List<Media> medias;
	
	/**
	 * One entry of medias. subType defaults to 0, and id and extra to null, when a payload leaves
	 * them out.
	 */
	public static class Media {
		public String id;
		public int subType;
		public String extra;
	}
	
}
