/*
 * Album page answer: an ordered list of videos with ids, titles and two poster sizes, all
 * read-only.
 */
package com.pelnolio.TvButler.entity;

import java.util.List;

/**
 * Album page: its videos.
 */
public class SpecialHorizontalPage {
    /**
     * Null unless filled by parsing.
     */
    private List<SpecialHorizontalData> album;

    public List<SpecialHorizontalData> getAlbum() {
        return album;
    }

    /**
     * One video of an album.
     */
    public static class SpecialHorizontalData {
        /**
         * media_id together with media_type identifies the video, the same pair as in VideoDetails
         * and VideoSeason.
         */
        private String media_id;
        private String media_type;
        private String title;
        private String info;
        /**
         * poster and small_poster are two picture strings for the same video; info is free text.
         */
        private String poster;
        private String small_poster;

        public String getMedia_id() {
            return media_id;
        }

        public String getMedia_type() {
            return media_type;
        }

        public String getTitle() {
            return title;
        }

        public String getInfo() {
            return info;
        }

        public String getPoster() {
            return poster;
        }

        public String getSmall_poster() {
            return small_poster;
        }
    }
}
