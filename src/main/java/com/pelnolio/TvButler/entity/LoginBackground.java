/*
 * Read-only holder of the background pictures; pics is null unless filled by parsing.
 */
package com.pelnolio.TvButler.entity;

import java.util.List;

/**
 * Pictures shown behind the login guidance.
 */
public class LoginBackground {
    private List<String> pics;

    public List<String> getPics() {
        return pics;
    }
}
