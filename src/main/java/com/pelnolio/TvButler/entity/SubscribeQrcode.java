/*
 * Read-only; pic is null unless the answer fills it.
 */
package com.pelnolio.TvButler.entity;

/**
 * URL of the subscription QR code picture.
 */
public class SubscribeQrcode {
    private String pic;

    public String getPic() {
        return pic;
    }
}
