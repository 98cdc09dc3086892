/*
 * Each callback gets the key selected at the moment of the press, also for the hardware BACK and
 * DEL keys.
 */
package com.pelnolio.TvButler.keyboard;

/**
 * Told by SkbContainer when a key is committed, when delete is pressed and when back is pressed.
 */
public interface SoftKeyBoardListener {
    void onCommitText(SoftKey softKey);

    void onDelete(SoftKey softKey);

    void onBack(SoftKey softKey);
}
