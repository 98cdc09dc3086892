/*
 * Carries the inputs for one playback request: five strings set by the constructor, plus
 * retryCount and videoType, which start at their field defaults and change only through setters.
 * Every field also has a setter, so an instance can be adjusted after creation.
 */
package com.pelnolio.TvButler.entity;

public class PlayerAction {
    private String videoParseUrl;
    private String videoUrl;
    private String videoTitle;
    private String videoSource;
    private String adUrl;
    private int retryCount = 3; // 默认重试次数
    /**
     * Starts at 0; this class attaches no meaning to any value.
     */
    private int videoType = 0;
    /**
     * Declaring this constructor removes Java's implicit no-argument one, so each instance must be
     * built with all five strings, any of which may be null.
     */
    public PlayerAction(String videoParseUrl, String videoUrl, String videoTitle, String videoSource, String adUrl) {
        this.videoParseUrl = videoParseUrl;
        this.videoUrl = videoUrl;
        this.videoTitle = videoTitle;
        this.videoSource = videoSource;
        this.adUrl = adUrl;
    }

    public String getVideoParseUrl() {
        return videoParseUrl;
    }

    public void setVideoParseUrl(String videoParseUrl) {
        this.videoParseUrl = videoParseUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

}
