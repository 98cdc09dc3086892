/*
 * Plain key record filled by SkbContainer while parsing and laid out in place by layoutKeys.
 */
package com.pelnolio.TvButler.keyboard;

import android.graphics.RectF;

/**
 * One key of the soft keyboard: its label, the T9 letters shown under it, its code and its place.
 */
public class SoftKey {
    static final int CODE_TEXT = 0;
    static final int CODE_BACK = 1;

    /**
     * Package-private fields so SkbContainer can set them directly; rect is final and only its
     * values are rewritten.
     */
    String keyLabel;
    String letters;
    int code = CODE_TEXT;
    final RectF rect = new RectF();

    public String getKeyLabel() {
        return keyLabel;
    }
}
