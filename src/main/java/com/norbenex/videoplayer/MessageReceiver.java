/*
 * Contract for every object the event bus delivers player messages to.
 */
package com.norbenex.videoplayer;

import android.os.Message;

public interface MessageReceiver {

    /**
     * @return 返回true表示已处理该消息
     */
    boolean handleMessage(Message message);
}
