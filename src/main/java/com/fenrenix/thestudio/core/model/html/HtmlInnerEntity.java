/*
 * Groups a page's inner resources into image, audio and video lists that all use the
 * HtmlResourceEntity type, so one resource shape describes every media kind. Each getter passes
 * its list through NullSafe.nullToEmptyList, and each setter stores the list as given.
 */
package com.fenrenix.thestudio.core.model.html;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

/**
 * 功能 内联资源

 */
public class HtmlInnerEntity implements BaseEntity {

    @SerializedName("image")
    private List<HtmlResourceEntity> image;
    @SerializedName("audio")
    private List<HtmlResourceEntity> audio;
    @SerializedName("video")
    private List<HtmlResourceEntity> video;

    public List<HtmlResourceEntity> getImage() {
        return NullSafe.nullToEmptyList(image);
    }

    public void setImage(List<HtmlResourceEntity> image) {
        this.image = image;
    }

    public List<HtmlResourceEntity> getAudio() {
        return NullSafe.nullToEmptyList(audio);
    }

    public void setAudio(List<HtmlResourceEntity> audio) {
        this.audio = audio;
    }

    public List<HtmlResourceEntity> getVideo() {
        return NullSafe.nullToEmptyList(video);
    }

    public void setVideo(List<HtmlResourceEntity> video) {
        this.video = video;
    }
}
