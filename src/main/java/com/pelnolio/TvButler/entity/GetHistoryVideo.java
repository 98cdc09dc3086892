/*
 * Holds the history as one string; turning it into HistoryVideo objects takes a second parse.
 */
package com.pelnolio.TvButler.entity;

/**
 * Answer of loadLocalData: data holds the viewing history as a JSON array of HistoryVideo.
 */
public class GetHistoryVideo {
    private String data;

    public String getData() {
        return data;
    }
}
