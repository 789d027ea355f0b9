package com.fenrenix.thestudio.datastatistics;

import android.content.Context;

import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Static wrapper around MobclickAgent. init must run first, or a null context is passed on.
 * Exceptions are caught and logged, so a failed event never reaches the caller.
 */
public class UmengStatistical {

	private static Context appContext;

	public static void init(Context context) {
		// Keeps the application context so the static field never holds on to an Activity.
		appContext = context.getApplicationContext();
	}

	public static void logEvent(String eventId, EventParams builder) {
		try {
			// A null builder throws inside the try; the exception is logged and the event is not
			// sent.
			MobclickAgent.onEvent(appContext, eventId, builder.getParams());
		} catch (Exception e) {
			Logger.error("UmengStatistical", e.getMessage(), e);
		}
	}
	
	
	
	public static void logEvent(String eventId) {
		try {
			MobclickAgent.onEvent(appContext, eventId);
		} catch (Exception e) {
			Logger.error("UmengStatistical", e.getMessage(), e);
		}
	}

	public static EventParams builder() {
		return new EventParams();
	}

	/**
	 * 支持链式调用
	 */
	public static class EventParams {

		private Map<String, String> params = new HashMap<String, String>();

		private EventParams() {
		}

		public Map<String, String> getParams() {
			// Returns the live map, not a copy, so changes made through it affect later logs.
			return this.params;
		}

		public EventParams withIndex(int index) {
			// Always added, even for 0 or negative values, e.g. 3 becomes "3".
			params.put(EventConstants.INDEX, String.valueOf(index));
			return this;
		}

		public EventParams withPageIndex(int pageIndex) {
			params.put(EventConstants.PAGE_INDEX, String.valueOf(pageIndex));
			return this;
		}

		public EventParams withName(String name) {
			// Values that ValidationUtils.isNotEmpty rejects are left out, not sent as empty
			// entries. Calling the same with-method twice keeps the last value.
			if (ValidationUtils.isNotEmpty(name)) {
				params.put(EventConstants.NAME, name);
			}
			return this;
		}

		public EventParams withTitle(String title) {
			if (ValidationUtils.isNotEmpty(title)) {
				params.put(EventConstants.TITLE, title);
			}
			return this;
		}

		public EventParams withSource(String source) {
			if (ValidationUtils.isNotEmpty(source)) {
				params.put(EventConstants.SOURCE, source);
			}
			return this;
		}

		public EventParams withUrl(String url) {
			if (ValidationUtils.isNotEmpty(url)) {
				params.put(EventConstants.URL, url);
			}
			return this;
		}

		public EventParams withKeyword(String keyword) {
			if (ValidationUtils.isNotEmpty(keyword)) {
				params.put(EventConstants.KEYWORD, keyword);
			}
			return this;
		}

		public EventParams withSwitch(boolean switchTo) {
			if (switchTo) {
				// Sent as the text "开" or "关", never as a boolean.
				params.put(EventConstants.SWITCH, "开");
			} else {
				params.put(EventConstants.SWITCH, "关");
			}

			return this;
		}

		public EventParams withId(long id) {
			params.put(EventConstants.ID_KEY, String.valueOf(id));
			return this;
		}

		public EventParams withTime(long time) {
			params.put(EventConstants.TIME, String.valueOf(time));
			return this;
		}

		public EventParams withType(String type) {
			if (ValidationUtils.isNotEmpty(type))
				params.put(EventConstants.TYPE, type);
			return this;
		}
	}

}
