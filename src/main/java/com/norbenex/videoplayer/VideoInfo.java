/*
 * Holds one video's URL plus an optional title and definition; VideoPlayerControl.setVideoInfo
 * stores it and passes only the URL to the player.
 */
package com.norbenex.videoplayer;

public class VideoInfo {
    private String url;
    private String title;
    private int    definition;

    /**
     * With this constructor, title stays null and definition stays 0.
     */
    public VideoInfo(String url) {
        this.url = url;
    }

    public VideoInfo(String url,String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }
}
