/*
 * Holds a news post while it is being composed. Its paragraph list starts with a
 * NewsTitleParagraphEntity that carries the title, tags, anonymity flag and location.
 * createUploadNews builds a separate instance for sending: it copies the paragraph list, lifts the
 * title paragraph's fields onto the top-level fields, then drops that paragraph and any trailing
 * paragraph of type 3. A location is kept only when its coordinates are not both zero, a rule
 * applied both in setLocation and in createUploadNews.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

public class ReleaseNewsEntity implements BaseEntity {
	/**
	 * 类型
	 */
	@SerializedName("type")
	private int type;

	/**
	 * 视频段落
	 */
	@SerializedName("video_paragraph")
	private VideoParagraphEntity videoParagraph;

	@SerializedName("id")
	private long id;

	private String title;

	private List<String> tags;

	private List<NewsParagraphEntity> paragraph;

	/**
	 * Stored as 0 or 1 rather than as a boolean. getAnonymous returns true only for 1.
	 */
	private int anonymous = 0;

	private GeoInfo location = null;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public VideoParagraphEntity getVideoParagraph() {
		return videoParagraph;
	}

	public void setVideoParagraph(VideoParagraphEntity videoParagraph) {
		this.videoParagraph = videoParagraph;
	}

	public String getTitle() {
		return NullSafe.nullToEmpty(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getTags() {
		return NullSafe.nullToEmptyList(tags);
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public List<NewsParagraphEntity> getParagraph() {
		return NullSafe.nullToEmptyList(paragraph);
	}

	public void setParagraph(List<NewsParagraphEntity> paragraph) {
		this.paragraph = paragraph;
	}

	public boolean getAnonymous() {
		return anonymous == 1;
	}

	public void setAnonymous(boolean isAnonymous) {
		this.anonymous = isAnonymous ? 1 : 0;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public GeoInfo getLocation() {
		return location;
	}

	public void setLocation(GeoInfo location) {
		// A location is kept only when it is non-null, has a LonLat, and has at least one nonzero
		// coordinate. LonLat(0,0) is stored as null, while LonLat(0,116.4) is kept.
		if (null != location && null != location.getLonlat() && (location.getLonlat().getLat() != 0 || location.getLonlat().getLon() != 0)) {
			this.location = location;
		} else {
			this.location = null;
		}
	}

	public ReleaseNewsEntity createUploadNews() {
		ReleaseNewsEntity uploadNews = new ReleaseNewsEntity();
		// A new list is made so that the removals below leave this instance's list intact. The
		// paragraph objects themselves are the same ones, and type, id and videoParagraph are not
		// carried over to uploadNews.
		uploadNews.paragraph = new ArrayList<NewsParagraphEntity>();
		uploadNews.paragraph.addAll(getParagraph());

		if (ValidationUtils.isNotEmpty(uploadNews.paragraph)) {
			// The cast assumes the first paragraph is a NewsTitleParagraphEntity. Any other type
			// there throws ClassCastException.
			NewsTitleParagraphEntity title = (NewsTitleParagraphEntity) uploadNews.paragraph.get(0);
			uploadNews.title = title.getTitle();
			uploadNews.anonymous = title.getAnonymous() ? 1 : 0;
			uploadNews.tags = title.getSelectedTags();
			// Applies the same zero-coordinate rule as setLocation, repeated inline because the
			// field is assigned directly here.
			uploadNews.location = null == title.getLocation() || null == title.getLocation().getLonlat() ?
					null : (title.getLocation().getLonlat().getLon() == 0 && title.getLocation().getLonlat().getLat() == 0) ?
					null : title.getLocation();
			uploadNews.paragraph.remove(title);

			// 末尾类型为 3 的段落不上传
			NewsParagraphEntity lastOne = uploadNews.paragraph.isEmpty() ? null : uploadNews.paragraph.get(uploadNews.paragraph.size() - 1);
			if (null != lastOne && lastOne.getType() == 3) {
				uploadNews.paragraph.remove(lastOne);
			}
		}

		return uploadNews;
	}

	/**
	 * Pairs an address with its coordinates. toString returns the address, so a GeoInfo can be
	 * shown directly as text.
	 */
	public static class GeoInfo {
		private String address;

		private LonLat lonlat;

		public GeoInfo(String address, LonLat lonlat) {
			this.address = address;
			this.lonlat = lonlat;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public LonLat getLonlat() {
			return lonlat;
		}

		public void setLonlat(LonLat lonlat) {
			this.lonlat = lonlat;
		}

		@Override
		public String toString() {
			return address;
		}
	}

	public static class LonLat {
		private double lat;

		private double lon;

		/**
		 * The constructor takes latitude first and longitude second.
		 */
		public LonLat(double lat, double lon) {
			this.lat = lat;
			this.lon = lon;
		}

		public double getLat() {
			return lat;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public double getLon() {
			return lon;
		}

		public void setLon(double lon) {
			this.lon = lon;
		}
	}

}
