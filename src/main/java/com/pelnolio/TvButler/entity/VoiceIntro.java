/*
 * Read-only introduction: pics is a list of picture strings and data is a single text string.
 */
package com.pelnolio.TvButler.entity;

import java.util.List;

/**
 * Voice control introduction: pictures and their text.
 */
public class VoiceIntro {
    private List<String> pics;
    private String data;

    public List<String> getPics() {
        return pics;
    }

    public String getData() {
        return data;
    }
}
