/*
 * Callback a caller implements to learn that a dialog action succeeded.
 */
package com.pelnolio.TvButler.listener;

public interface DialogListener {

    void onSuccess();

}
