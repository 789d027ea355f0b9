/*
 * Holds the string keys of the analytics layer. A few are parameter keys, such as NAME, TITLE and
 * PAGE_INDEX, that EventParams writes into its map; the rest are event ids handed to
 * UmengStatistical.logEvent as eventId. Each value is sent as it stands, so editing a string
 * changes what gets recorded, while renaming a constant only affects Java callers. Many ids come
 * in exposure/click pairs for the same element, for example TV_FOCUS_EXPOSURE and TV_FOCUS_CLICK.
 */
package com.fenrenix.thestudio.datastatistics;

/**
 * 友盟业务事件
 * 
 */
public class EventConstants {

	// ==== 共用统计键值 ====
	// 名字
	public static final String NAME = "name";
	// 标题
	public static final String TITLE = "title";
	// 页码
	public static final String PAGE_INDEX = "page_index";
	// 来源
	public static final String SOURCE = "source";
	// 链接
	public static final String URL = "url";
	// 关键词
	public static final String KEYWORD = "keyword";
	// 开关
	public static final String SWITCH = "switch";
	// id
	public final static String ID_KEY = "_id_";
	// 类型
	public final static String TYPE = "type";
	// 时长
	public final static String TIME = "time";

	/* ********************************* 首页 ********************************* */
	/**
	 * 事件id：home_explosive_icon_click 
	 * 事件名：首页热点图标点击
	 */
	public final static String HOME_EXPLOSIVE_ICON_CLICK = "home_explosive_icon_click";
	
	/**
	 * 事件id：home_live_icon_click 
	 * 事件名：首页直播图标点击
	 */
	public final static String HOME_LIVE_ICON_CLICK = "home_live_icon_click";

	/**
	 * 事件id：home_star_square_icon_click 
	 * 事件名：首页星广场图标点击
	 */
	public final static String HOME_STAR_SQUARE_ICON_CLICK = "home_star_square_icon_click";
	
	/**
	 * 事件id：home_star_click 
	 * 事件名：首页星来了图标点击
	 */
	public final static String HOME_STAR_CLICK = "home_star_click";
	
	/**
	 * 事件id：home_author_click 
	 * 事件名：首页作者图标点击
	 */
	public final static String HOME_AUTHOR_CLICK = "home_author_click";
	
	/**
	 * 事件id：home_edit_icon_click 
	 * 事件名：首页编辑图标点击
	 */
	public final static String HOME_EDIT_ICON_CLICK = "home_edit_icon_click";

	/**
	 * 事件id：home_release_news_icon_click 
	 * 事件名：首页发布新闻图标点击
	 */
	public final static String HOME_RELEASE_NEWS_ICON_CLICK = "home_release_news_icon_click";
	
	/**
	 * 事件id：home_search_icon_click 
	 * 事件名：首页搜索图标点击
	 */
	public final static String HOME_SEARCH_ICON_CLICK = "home_search_icon_click";

	/**
	 * 事件id：home_user_icon_click 
	 * 事件名：首页用户头像图标点击
	 */
	public final static String HOME_USER_ICON_CLICK = "home_user_icon_click";

	/* ********************************* 新闻 ********************************* */

	/**
	 * 事件id：news_column_exposure 
	 * 事件名：首页新闻频道曝光 
	 */
	public static final String NEWS_COLUMN_EXPOSURE = "news_column_exposure";

	/**
	 * 事件id：news_column_page_exposure 
	 * 事件名：首页新闻频道内页曝光
	 */
	public final static String NEWS_COLUMN_PAGE_EXPOSURE  = "news_column_page_exposure";
	 
	/**
	 * 事件id：news_column_item_click 
	 * 事件名：首页新闻频道条目点击 
	 */
	public final static String NEWS_COLUMN_ITEM_CLICK = "news_column_item_click";
	
	/**
	 * 事件id：news_column_focus_exposure 
	 * 事件名：首页新闻频道焦点图曝光 
	 */
	public final static String NEWS_COLUMN_FOCUS_EXPOSURE = "news_column_focus_exposure";
	 
	/**
	 * 事件id：news_column_focus_click 
	 * 事件名：首页新闻频道焦点图点击 
	 */
	public final static String NEWS_COLUMN_FOCUS_CLICK = "news_column_focus_click";

	/**
	 * 事件id：ad_exposure
	 * 事件名：广告曝光
	 */
	public final static String AD_EXPOSURE = "ad_exposure";
	
	/**
	 * 事件id：ad_click
	 * 事件名：广告点击
	 */
	public final static String AD_CLICK = "ad_click";
	
	/* ********************************* 新闻 ********************************* */
	public final static String NEWS_EXPOSURE = "news_exposure";
	/**
	 * Same value as BARRAGE_SWITCH_ALT below, so events sent through either constant arrive under
	 * one id.
	 */
	public final static String BARRAGE_SWITCH = "barrage_switch";
	/* ********************************* 星来了 ********************************* */
	public final static String SEARCH = "search";
	/**
	 * Holds no search term itself; EventParams.withKeyword adds the KEYWORD key when a term is
	 * known.
	 */
	public final static String SEARCH_HOTKEY_CLICK = "search_hotkey_click";
	/**
	 * Result clicks get their own id rather than a flag on the SEARCH event.
	 */
	public final static String SEARCH_RESULT_CLICK = "search_result_click";
	/**
	 * The exposure and click ids for the same element are separate events, so each needs its own
	 * logEvent call.
	 */
	public final static String STAR_SQUARE_FOCUS_EXPOSURE = "star_square_focus_exposure";
	public final static String STAR_SQUARE_FOCUS_CLICK = "star_square_focus_click";
	public final static String STAR_SQUARE_CLICK = "star_square_click";
	/* ********************************* 星直播 ********************************* */
	public final static String LIVE_EXPOSURE = "live_exposure";
	/* ********************************* 星热点 ********************************* */
	public final static String TV_FOCUS_EXPOSURE = "tv_focus_exposure";
	/**
	 * Counterpart of TV_FOCUS_EXPOSURE above; the two share the tv_focus_ prefix and differ only
	 * in the suffix.
	 */
	public final static String TV_FOCUS_CLICK = "tv_focus_click";
	/**
	 * A page number can go with it through withPageIndex, which stores it under PAGE_INDEX as a
	 * decimal string.
	 */
	public final static String TV_PAGE_EXPOSURE = "tv_page_exposure";
	/**
	 * An item position can be added through withIndex, which writes it under the INDEX key.
	 */
	public final static String TV_ITEM_CLICK = "tv_item_click";
	/**
	 * A generic value with no screen prefix, so every use of it is recorded under one id whatever
	 * screen sends it.
	 */
	public final static String SHARE = "share";
	/* ********************************* 星点播 ********************************* */
	public final static String VOD_EXPOSURE = "vod_exposure";
	/**
	 * Holds the same string as BARRAGE_SWITCH; the toggle state can go along through withSwitch,
	 * which writes it under SWITCH.
	 */
	public final static String BARRAGE_SWITCH_ALT = "barrage_switch";
	/* ********************************* 我 ********************************* */
	public final static String STAR_ADD_MAIN_MENU = "star_add_main_menu";
	/**
	 * This is an event id, not a parameter key; the name or id of the added item can be attached
	 * with withName or withId.
	 */
	public final static String AUTHOR_ADD_MAIN_MENU = "author_add_main_menu";
	/**
	 * A toggle event like this can carry its state through withSwitch, which stores one of two
	 * fixed labels under SWITCH.
	 */
	public final static String PUSH_SWITCH = "push_switch";
	/**
	 * Another toggle-style id; the same withSwitch mapping applies.
	 */
	public final static String ONLY_WIFI_PICTURE = "only_wifi_picture";
	public final static String CLICK_FEEDBACK = "click_feedback";
	public final static String CLICK_LOGIN = "click_login";
	/**
	 * Each login route has its own id, so the routes are counted separately rather than told apart
	 * by a parameter.
	 */
	public final static String MOBILE_PHONE_LOGIN = "mobile_phone_login";
	public final static String THIRD_PARTY_LOGIN = "third_party_login";
	public final static String CLICK_LOGOUT = "click_logout";
	/**
	 * Sits among the event ids, but this value is the parameter key that withIndex and
	 * position(...) write into EventParams.
	 */
	public final static String INDEX = "index";
	/* ********************************* 注册 ********************************* */
	public final static String CLICK_REGISTER = "click_register";
	/* ********************************* 专题 ********************************* */
	public final static String TOPIC_EXPOSURE = "topic_exposure";
	/**
	 * Pairs with TOPIC_EXPOSURE above; the item's position can go under INDEX through withIndex.
	 */
	public final static String TOPIC_ITEM_CLICK = "topic_item_click";
	/* ********************************* 拍摄投稿 ********************************* */
	
	/**
	 * 事件id：ugc_video_film_into 
	 * 事件名：默认状态点击拍摄
	 */
	public final static String UGC_VIDEO_FILM_INTO = "ugc_video_film_into";
	
	/**
	 * 事件id：ugc_video_photo_album_into 
	 * 事件名：默认状态点击照片
	 */
	public final static String UGC_VIDEO_PHOTO_ALBUM_INTO 	= "ugc_video_photo_album_into";
	
	/**
	 * 事件id：ugc_video_film_next 
	 * 事件名：拍摄页点击下一步
	 */
	public final static String UGC_VIDEO_FILM_NEXT = "ugc_video_film_next";
	
	/**
	 * 事件id：ugc_video_photo_album_select 
	 * 事件名：选择照片页点击确定
	 */
	public final static String UGC_VIDEO_PHOTO_ALBUM_SELECT = "ugc_video_photo_album_select";
	
	/**
	 * 事件id：ugc_video_preview_complete 
	 * 事件名：预览页点击确定
	 */
	public final static String UGC_VIDEO_PREVIEW_COMPLETE = "ugc_video_preview_complete";
	
	/**
	 * 事件id：ugc_video_release_upload 
	 * 事件名：标签选择编辑页点击上传
	 */
	public final static String UGC_VIDEO_RELEASE_UPLOAD = "ugc_video_release_upload";
	
	/**
	 * 事件id：ugc_video_release_cancel 
	 * 事件名：标签选择编辑页点击取消
	 */
	public final static String UGC_VIDEO_RELEASE_CANCEL = "ugc_video_release_cancel";
	
	/* ********************************* 首页视频小窗头像点击 ********************************* */
	/**
	 * 首页视频小窗头像点击 
	 */
	public final static String VIDEO_USER_ICON_CLICK = "video_user_icon_click";
	
	/* ********************************* 首页列表标签点击 ********************************* */
	/**
	 * 事件id：list_tag_item_click 
	 * 事件名：首页列表标签点击
	 */
	public final static String LIST_TAG_ITEM_CLICK = "list_tag_item_click";
	
	/* ********************************* 新闻标签详情页点击 ********************************* */
	/**
	 * 事件id：news_tag_detail_click 
	 * 事件名：新闻标签详情页点击
	 */
	public final static String NEWS_TAG_DETAIL_CLICK = "news_tag_detail_click";

	/* ********************************* 视频标签详情页点击 ********************************* */
	/**
	 * 事件id：video_tag_detail_click 
	 * 事件名：视频标签详情页点击
	 */
	public final static String VIDEO_TAG_DETAIL_CLICK = "video_tag_detail_click";
}
