/*
 * Sends analytics events to Umeng through MobclickAgent, with or without a string map of
 * parameters built by EventParams. init must run first to store a Context. logEvent then forwards
 * the id and map, and any exception thrown in the call is logged instead of propagated. The many
 * one-line methods are aliases that route to the same few builder and logging methods.
 */
package com.fenrenix.thestudio.datastatistics;

import android.content.Context;

import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengStatistical {

	/**
	 * Static and shared by all calls; it stays null until init runs, and logEvent passes it on as
	 * it is.
	 */
	private static Context appContext;

	public static void init(Context context) {
		// Keeping the application Context rather than the caller's means this static field does
		// not hold on to an Activity.
		appContext = context.getApplicationContext();
	}

	/**
	 * A null builder throws inside the try and is logged, so the event is dropped rather than sent
	 * without parameters.
	 */
	public static void logEvent(String eventId, EventParams builder) {
		try {
			MobclickAgent.onEvent(appContext, eventId, builder.getParams());
		} catch (Exception e) {
			Logger.error("UmengStatistical", e.getMessage(), e);
		}
	}
	
	
	
	/**
	 * Same error handling as the overload above: failures are logged and never reach the caller.
	 */
	public static void logEvent(String eventId) {
		try {
			MobclickAgent.onEvent(appContext, eventId);
		} catch (Exception e) {
			Logger.error("UmengStatistical", e.getMessage(), e);
		}
	}

	/**
	 * Each call returns a fresh, empty map, so parameters from one event never carry over to
	 * another.
	 */
	public static EventParams builder() {
		return new EventParams();
	}

	// 调用处使用的别名
	public static EventParams params() { return builder(); }
	public static EventParams newParams() { return builder(); }
	public static EventParams paramsBuilder() { return builder(); }
	public static void onEvent(String eventId) { logEvent(eventId); }
	public static void onEvent(String eventId, EventParams builder) { logEvent(eventId, builder); }

	/**
	 * 支持链式调用
	 */
	public static class EventParams {

		/**
		 * Later puts overwrite earlier ones: withIndex(2).withIndex(5) leaves "5" under INDEX, and
		 * several aliases write the same key.
		 */
		private Map<String, String> params = new HashMap<String, String>();

		private EventParams() {
		}

		/**
		 * Returns the live map, so changes made through it show up in what logEvent sends.
		 */
		public Map<String, String> getParams() {
			return this.params;
		}

		public EventParams withIndex(int index) {
			params.put(EventConstants.INDEX, String.valueOf(index));
			return this;
		}

		public EventParams withPageIndex(int pageIndex) {
			params.put(EventConstants.PAGE_INDEX, String.valueOf(pageIndex));
			return this;
		}

		public EventParams withName(String name) {
			// A value that fails ValidationUtils.isNotEmpty is skipped, so the key stays absent or
			// keeps an earlier value.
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

		/**
		 * Stores one of two fixed labels under SWITCH rather than "true" or "false".
		 */
		public EventParams withSwitch(boolean switchTo) {
			if (switchTo) {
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
			// A single-statement if without braces: only the put is conditional, and the return
			// always runs.
			if (ValidationUtils.isNotEmpty(type))
				params.put(EventConstants.TYPE, type);
			return this;
		}

		// 调用处使用的别名：位置、页码、名字（栏目、标签）、标题、来源（标签位）、链接、关键词、开关、id、时长、类型（平台）
		public EventParams position(int position) { return withIndex(position); }
		/**
		 * This String form skips the emptiness check, so a null or empty position is stored as
		 * given.
		 */
		public EventParams position(String position) { params.put(EventConstants.INDEX, position); return this; }
		public EventParams putPosition(int position) { return withIndex(position); }
		public EventParams setPosition(int position) { return withIndex(position); }
		public EventParams setPage(int page) { return withPageIndex(page); }
		public EventParams withPage(int page) { return withPageIndex(page); }
		/**
		 * The overload decides the key: add("news") sets NAME, while add(7) widens to long and
		 * sets ID_KEY.
		 */
		public EventParams add(String name) { return withName(name); }
		public EventParams addTag(String tag) { return withName(tag); }
		public EventParams column(String column) { return withName(column); }
		public EventParams name(String name) { return withName(name); }
		public EventParams putName(String name) { return withName(name); }
		public EventParams title(String title) { return withTitle(title); }
		public EventParams putTitle(String title) { return withTitle(title); }
		public EventParams setTitle(String title) { return withTitle(title); }
		/**
		 * Labels are stored under SOURCE, not NAME.
		 */
		public EventParams label(String label) { return withSource(label); }
		public EventParams setLabel(String label) { return withSource(label); }
		public EventParams putSource(String source) { return withSource(source); }
		public EventParams url(String url) { return withUrl(url); }
		/**
		 * The value is stored under URL.
		 */
		public EventParams setContent(String url) { return withUrl(url); }
		public EventParams keyword(String keyword) { return withKeyword(keyword); }
		public EventParams state(boolean on) { return withSwitch(on); }
		public EventParams setValue(boolean on) { return withSwitch(on); }
		public EventParams add(long id) { return withId(id); }
		public EventParams id(long id) { return withId(id); }
		public EventParams putId(long id) { return withId(id); }
		public EventParams setId(long id) { return withId(id); }
		/**
		 * The duration goes under TIME as a decimal string.
		 */
		public EventParams setDuration(long time) { return withTime(time); }
		/**
		 * The platform string goes under TYPE through withType, which applies its emptiness check.
		 */
		public EventParams putValue(String platform) { return withType(platform); }
		public EventParams setPlatform(String platform) { return withType(platform); }
	}

}
