/*
 * Shared codes for the player type, the layout aspect, and the Message.what values passed through
 * the event bus.
 */
package com.norbenex.videoplayer;

public class PlayerConstants {

    /**
     * VideoPlayerView reads these videoType values to pick the control subclass; any other value
     * makes it throw.
     */
    public static final int TYPE_LIVE = 1;// 直播
    public static final int TYPE_DEMAND = 2;// 点播
    public static final int TYPE_LIST = 3;//视频列表
    // 16:9 布局比例
    public static final int ASPECT_16_9 = 1;
    // 4:3 布局比例
    public static final int ASPECT_4_3 = 2;

    /**
     * Height-to-width factors, 9/16 = 0.5625 and 3/4 = 0.75, so a view 1080 px wide gets a height
     * of 607 or 810 px.
     */
    public static final float RATIO_16_9 = 0.5625f;
    public static final float RATIO_4_3 = 0.75f;

    // player回调消息
    public static final int MSG_PLAYER_READY = 10010; // 初始化
    public static final int MSG_START = 10020; // 第一桢视频开始播放，播放开始
    public static final int MSG_PAUSE = 10030;// 暂停播放
    public static final int MSG_RESUME = 10040; // 重新播放
    public static final int MSG_COMPLETE = 10050; // 播放完毕
    public static final int MSG_ERROR = 10060; //遇到播放错误
    /**
     * MSG_NO_NETWORK and MSG_NO_WIFI are sent as arg1 of MSG_ERROR, not as what; other errors put
     * the player's code in arg1.
     */
    public static final int MSG_NO_NETWORK = 10061; //手机无网络
    public static final int MSG_NO_WIFI = 10062;//手机不是WIFI
    public static final int MSG_FULLSCREEN_ENTER = 10070; // 进入全屏播放
    public static final int MSG_FULLSCREEN_EXIT = 10080;// 退出全屏播放
    // 缓冲开始 / 缓冲结束
    public static final int MSG_SHOW_LOADING = 10090;
    public static final int MSG_HIDE_LOADING = 10100;

    public static final int MSG_PAUSE_BY_USER = 10110;// 暂停播放(by user)
    public static final int MSG_FULLSCREEN_REQUEST = 10120;// 请求进入全屏播放
    public static final int MSG_FULLSCREEN_REQUEST_EXIT = 10130;// 请求退出全屏播放
    public static final int MSG_AUDIO_START = 10140;//语音开始播放
    public static final int MSG_BUFFER_END = 10150;//一次loading结束
    public static final int MSG_SEEK_COMPLETE = 10160;//拖动结束


}
