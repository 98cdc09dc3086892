/*
 * Read-only details of one video: ids, texts, lists of people and the sites that play it.
 */
package com.pelnolio.TvButler.entity;

import java.util.List;

/**
 * Details of one video and the sites it plays on.
 */
public class VideoDetails {
    private String media_id;
    private String media_type;
    private String title;
    private String poster;
    private String small_poster;
    /**
     * score and year are strings, so any numeric comparison needs parsing first.
     */
    private String score;
    private String year;
    private String intro;
    /**
     * directors and actors are null unless filled, not empty lists.
     */
    private List<String> directors;
    private List<String> actors;
    /**
     * One VideoSource per site, in the order of the answer.
     */
    private List<VideoSource> sources;

    public String getMedia_id() {
        return media_id;
    }

    public String getMedia_type() {
        return media_type;
    }

    public String getTitle() {
        return title;
    }

    public String getPoster() {
        return poster;
    }

    public String getSmall_poster() {
        return small_poster;
    }

    public String getScore() {
        return score;
    }

    public String getYear() {
        return year;
    }

    public String getIntro() {
        return intro;
    }

    public List<String> getDirectors() {
        return directors;
    }

    public List<String> getActors() {
        return actors;
    }

    public List<VideoSource> getSources() {
        return sources;
    }

    /**
     * One site the video plays on.
     */
    public static class VideoSource {
        private String site;
        /**
         * The site's link for this video.
         */
        private String play_url;
        /**
         * A string, not an int, so any count comparison needs parsing first.
         */
        private String max_episodes;

        public String getSite() {
            return site;
        }

        public String getPlay_url() {
            return play_url;
        }

        public String getMax_episodes() {
            return max_episodes;
        }
    }
}
