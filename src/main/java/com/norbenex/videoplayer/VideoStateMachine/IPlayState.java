package com.norbenex.videoplayer.VideoStateMachine;

import android.os.Message;

/**
 * Contract for one player state. PlayStateMachine keeps one instance per TYPE and forwards every
 * command to the current one.
 */
public interface IPlayState {

    enum TYPE {
        READY, PLAYING, CLICK_PAUSE, AUTO_PAUSE, FINISH, ERROR
    }


    /**
     * 处理消息
     *
     * @return true 已处理 false 未处理.
     */
    boolean handleMessage(Message msg);


    /**
     * 返回状态类型
     */
    TYPE getType();


    /**
     * 播放(prepare)
     */
    void play();

    /**
     * 重置
     */
    void reset(String url);

    /**
     * 自动暂停
     */
    void autoPause();

    /**
     * 点击暂停
     */
    void clickPause();


    /**
     * 自动恢复
     */
    void autoResume();

    /**
     * 点击恢复
     */
    void clickResume();

}
