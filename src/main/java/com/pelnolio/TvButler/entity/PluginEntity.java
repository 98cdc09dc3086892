/*
 * Describes one downloadable plugin, built through its five-value constructor, with necessary set
 * separately.
 */
package com.pelnolio.TvButler.entity;

/**
 * One plugin of the server's plugin list; necessary ones must be installed.
 */
public class PluginEntity {
    private String plugin_name;
    private int plugin_version;
    /**
     * A double, so fractional sizes are kept.
     */
    private double plugin_size;
    private String plugin_url;
    private String plugin_desc;
    /**
     * Not taken by the constructor, so it stays false until setNecessary is called.
     */
    private boolean necessary;

    public PluginEntity(String plugin_name, int plugin_version, double plugin_size, String plugin_url,
                        String plugin_desc) {
        this.plugin_name = plugin_name;
        this.plugin_version = plugin_version;
        this.plugin_size = plugin_size;
        this.plugin_url = plugin_url;
        this.plugin_desc = plugin_desc;
    }

    public void setNecessary(boolean necessary) {
        this.necessary = necessary;
    }
}
