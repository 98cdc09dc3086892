/*
 * Read-only holder; nothing here checks the form of the server string.
 */
package com.pelnolio.TvButler.entity;

/**
 * Answer of getSystemSetting/getBackup: the base URL of every other endpoint.
 */
public class SystemSetting {
    private String server;

    public String getServer() {
        return server;
    }
}
