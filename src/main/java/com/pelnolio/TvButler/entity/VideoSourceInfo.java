/*
 * Describes one video source: a name and an int id, plus two parallel groups of strings, app_* and
 * tv_*, each with a name, icon, package name, protocol and download URL. corner_mark, tv_md5 and
 * tv_version sit outside the pairing, and tv_md5 and tv_version exist only on the tv side. Every
 * member is a plain getter or setter with no checks, so unset strings are null.
 */
package com.pelnolio.TvButler.entity;

public class VideoSourceInfo {
    private String name;
    /**
     * The app_* fields mirror the tv_* fields one for one, but the two groups are set
     * independently and nothing keeps them consistent.
     */
    private String app_name;
    private String app_icon;
    private String app_package_name;
    private String app_protocol;
    private String app_download_url;
    private String tv_name;
    private String tv_icon;
    private String tv_package_name;
    private String tv_protocol;
    private String tv_download_url;
    private String corner_mark;
    /**
     * tv_md5 is stored exactly as given; this class neither computes nor compares any digest.
     */
    private String tv_md5;
    /**
     * tv_version is a String, so no numeric form or ordering is imposed here.
     */
    private String tv_version;
    /**
     * An unset id reads as 0, which cannot be told apart from an explicit 0.
     */
    private int id;

    public String getTv_icon() {
        return tv_icon;
    }

    public void setTv_icon(String tv_icon) {
        this.tv_icon = tv_icon;
    }

    public String getTv_package_name() {
        return tv_package_name;
    }

    public void setTv_package_name(String tv_package_name) {
        this.tv_package_name = tv_package_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }

    public String getApp_package_name() {
        return app_package_name;
    }

    public void setApp_package_name(String app_package_name) {
        this.app_package_name = app_package_name;
    }

    public String getApp_download_url() {
        return app_download_url;
    }

    public void setApp_download_url(String app_download_url) {
        this.app_download_url = app_download_url;
    }

    public String getApp_protocol() {
        return app_protocol;
    }

    public void setApp_protocol(String app_protocol) {
        this.app_protocol = app_protocol;
    }

    public String getTv_protocol() {
        return tv_protocol;
    }

    public void setTv_protocol(String tv_protocol) {
        this.tv_protocol = tv_protocol;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getTv_download_url() {
        return tv_download_url;
    }

    public void setTv_download_url(String tv_download_url) {
        this.tv_download_url = tv_download_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTv_name() {
        return tv_name;
    }

    public void setTv_name(String tv_name) {
        this.tv_name = tv_name;
    }

    public String getCorner_mark() {
        return corner_mark;
    }

    public void setCorner_mark(String corner_mark) {
        this.corner_mark = corner_mark;
    }

    public String getTv_md5() {
        return tv_md5;
    }

    public void setTv_md5(String tv_md5) {
        this.tv_md5 = tv_md5;
    }

    public String getTv_version() {
        return tv_version;
    }

    public void setTv_version(String tv_version) {
        this.tv_version = tv_version;
    }
}
