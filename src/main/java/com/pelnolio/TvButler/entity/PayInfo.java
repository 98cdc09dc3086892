/*
 * Read-only: both strings come only from parsing, as there are no setters.
 */
package com.pelnolio.TvButler.entity;

/**
 * Payment QR code and its description for one top-up choice.
 */
public class PayInfo {
    private String info;
    private String qrcode;

    public String getInfo() {
        return info;
    }

    public String getQrcode() {
        return qrcode;
    }
}
