/*
 * Read-only holder of the gift picture; pic is null unless filled.
 */
package com.pelnolio.TvButler.entity;

/**
 * Picture of the gift shown to a new user.
 */
public class NewUserGift {
    private String pic;

    public String getPic() {
        return pic;
    }
}
