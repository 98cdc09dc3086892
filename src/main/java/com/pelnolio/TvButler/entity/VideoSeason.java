/*
 * Read-only season entry: the id and type pair of the season's video and its poster.
 */
package com.pelnolio.TvButler.entity;

/**
 * One season of a series.
 */
public class VideoSeason {
    private String media_id;
    private String media_type;
    private String poster;

    public String getMedia_id() {
        return media_id;
    }

    public String getMedia_type() {
        return media_type;
    }

    public String getPoster() {
        return poster;
    }
}
