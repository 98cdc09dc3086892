/*
 * Holds one media item for display: a poster string, a name, two ids, two type strings and a tips
 * string, all plain Strings with a getter and setter each and no checks.
 */
package com.pelnolio.TvButler.entity;

public class VideoContent {
    private String poster;
    private String media_name;
    /**
     * Both ids are Strings, so a numeric id is neither parsed nor validated here, and an unset one
     * is null rather than 0.
     */
    private String media_id;
    private String detail_id;
    /**
     * media_type and detail_type are free-form Strings; this class maps none of their values.
     */
    private String media_type;
    private String detail_type;
    private String tips;

    public String getMedia_id() {
        return media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public String getDetail_id() {
        return detail_id;
    }

    public void setDetail_id(String detail_id) {
        this.detail_id = detail_id;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getMedia_name() {
        return media_name;
    }

    public void setMedia_name(String media_name) {
        this.media_name = media_name;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public String getDetail_type() {
        return detail_type;
    }

    public void setDetail_type(String detail_type) {
        this.detail_type = detail_type;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
