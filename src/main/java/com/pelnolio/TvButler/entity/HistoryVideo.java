package com.pelnolio.TvButler.entity;

/**
 * One entry of the viewing history; it has the fields of VideoContent.
 */
public class HistoryVideo extends VideoContent {
}
