/*
 * Read-only update description except for package_name and source_path, which app code can change
 * after parsing.
 */
package com.pelnolio.TvButler.entity;

import java.io.Serializable;

/**
 * Update of an app: full APK (url, md5) or patch (patch_url, patch_md5) to version_code. Passed to
 * UpdateActivity as an extra.
 */
public class UpdateInfo implements Serializable {
    /**
     * Serializable with no serialVersionUID; every field must stay a String or primitive so the
     * extra still serializes.
     */
    private String package_name;
    /**
     * An int, 0 when not filled.
     */
    private int version_code;
    private String version_name;
    private String description;
    private String upgrade_tips;
    private String url;
    private String md5;
    private String patch_url;
    private String patch_md5;
    /**
     * The only field besides package_name with a setter, so app code can record it after the
     * object is parsed.
     */
    private String source_path;

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getDescription() {
        return description;
    }

    public String getUpgrade_tips() {
        return upgrade_tips;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getPatch_url() {
        return patch_url;
    }

    public String getPatch_md5() {
        return patch_md5;
    }

    public String getSource_path() {
        return source_path;
    }

    public void setSource_path(String source_path) {
        this.source_path = source_path;
    }
}
