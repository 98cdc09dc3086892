/*
 * Read-only description of one player or live app, with getters only.
 */
package com.pelnolio.TvButler.entity;

/**
 * Player or live app the videos open in. key names it, type groups it ("zhibo" for live apps) and
 * protocol is the activity it is started with.
 */
public class PlayerAPKInfo {
    private String key;
    private String type;
    private String app_name;
    private String app_icon;
    private String package_name;
    /**
     * protocol is the activity that is started, while package_name is the package of the app that
     * holds it.
     */
    private String protocol;
    /**
     * version and star_level are ints and read 0 when not filled.
     */
    private int version;
    private String advise;
    private int star_level;
    /**
     * superscript and advise are plain strings; nothing here imposes a format on them.
     */
    private String superscript;

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getProtocol() {
        return protocol;
    }

    public int getVersion() {
        return version;
    }

    public String getAdvise() {
        return advise;
    }

    public int getStar_level() {
        return star_level;
    }

    public String getSuperscript() {
        return superscript;
    }
}
