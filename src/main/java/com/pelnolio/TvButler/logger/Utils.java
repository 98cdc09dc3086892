/*
 * Null check shared by the logger classes.
 */
package com.pelnolio.TvButler.logger;

/**
 * Argument checks for the logger classes.
 */
class Utils {

    /**
     * Returns its argument so the check can sit inside an assignment.
     */
    static <T> T checkNotNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }
}
