/*
 * Voice action record with setters, so it can be filled before being put in an intent.
 */
package com.pelnolio.TvButler.entity;

import java.io.Serializable;

/**
 * Voice action pushed by the cloud server; passed to MainActivity as an extra.
 */
public class VoiceInfo implements Serializable {
    /**
     * Serializable with no serialVersionUID; action and data must stay serializable types.
     */
    private String action;
    private String data;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
