/*
 * Fans each Message out to all registered receivers in registration order, and logs a warning when
 * none of them reports it handled.
 */
package com.norbenex.videoplayer;

import android.os.Message;

import com.fenrenix.thestudio.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class EventBus {
	private final String TAG = "EventBus";
	private List<MessageReceiver> receivers = new ArrayList<>();

	public EventBus() {
	}

	public void register(MessageReceiver receiver) {
		receivers.add(receiver);
	}

	public void unregister(MessageReceiver receiver) {
		receivers.remove(receiver);
	}

	public void clear() {
		receivers.clear();
	}

	public void dispatch(Message message) {
		Logger.debug(TAG,"message what = " + message.what);
		boolean ret = false;
		for (MessageReceiver receiver : receivers) {
			// Uses |= rather than || so that every receiver still runs after one returns true.
			ret |= receiver.handleMessage(message);
		}
		if (!ret) {
			Logger.warn(TAG,"message untreated ！！！！！！ what = " + message.what);
		}
	}
}
