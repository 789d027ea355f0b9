/*
 * Holds one recommended route card, built either by Gson or by the all-fields constructor. The
 * JSON key style_type fills type and publish_time fills time. getStarInfo and getStarPrefix work
 * as a pair: the first lists up to three star names joined by "、", and the second supplies "等"
 * when more than three stars exist.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.List;

public class RecommendRouteEntity implements BaseEntity {
	@SerializedName("id")
	private long id;

	@SerializedName("style_type")
	private int type;

	@SerializedName("title")
	private String title;

	@SerializedName("publish_time")
	private String time;

	@SerializedName("location")
	private String location;

	@SerializedName("stars")
	private List<StarEntity> stars;

	public RecommendRouteEntity(long id, int type, String title, String time, String location, List<StarEntity> stars) {
		this.id = id;
		this.type = type;
		this.title = title;
		this.time = time;
		this.location = location;
		this.stars = stars;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return NullSafe.nullToEmpty(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return NullSafe.nullToEmpty(time);
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getLocation() {
		return NullSafe.nullToEmpty(location);
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public List<StarEntity> getStars() {
		return NullSafe.nullToEmptyList(stars);
	}

	public void setStars(List<StarEntity> stars) {
		this.stars = stars;
	}

	public String getStarInfo() {
		String starInfo = "";

		// The loop appends a separator only while i < 2 and there is a later name, then breaks
		// after i = 2. Trace with [A,B,C,D]: "A、", then "A、B、", then "A、B、C", then stop. With
		// [A,B] the result is "A、B". When isNotEmpty rejects the field, the result is "".
		if (ValidationUtils.isNotEmpty(stars)) {
			for (int i = 0; i < stars.size(); i++) {
				starInfo += stars.get(i).getName();
				if (i < stars.size() - 1 && i < 2) {
					starInfo += "、";
				}
				if (i >= 2) {
					break;
				}
			}
		}
		return starInfo;
	}

	/**
	 * 获取前缀
	 */
	public String getStarPrefix() {
		String str = "";
		// The threshold of 3 matches the three names that getStarInfo shows, so [A,B,C,D] displays
		// as "A、B、C" followed by "等". Exactly three stars get no suffix.
		if (getStars().size() > 3) {
			str = "等";
		}
		return str;
	}
}
