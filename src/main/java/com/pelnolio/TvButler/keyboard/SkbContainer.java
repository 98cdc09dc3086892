/*
 * Draws a grid of keys read from an XML layout and moves a single selection over it in response to
 * forwarded key codes. setSkbLayout parses the rows, resets the selection and lays the keys out;
 * onSizeChanged repeats the layout on every resize, and onDraw paints each key into its rect.
 * onSoftKeyDown either changes selectedRow and selectedColumn or reports the selected key to the
 * SoftKeyBoardListener, which must be set before any press is forwarded. rows, the selection and
 * each key's rect are the state all these methods share.
 */
package com.pelnolio.TvButler.keyboard;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * On-screen T9 keyboard moved over with the D-pad. The keys come from an XML resource:
 * {@code <keyboard><row><key label="2" letters="ABC"/>...</row>...</keyboard>}, where a key may
 * carry {@code code="back"}. Each row shares the width evenly between its keys. The activity
 * forwards its key presses to onSoftKeyDown.
 */
public class SkbContainer extends View {

    /**
     * Rows in XML order, each holding its keys left to right; selectedRow and selectedColumn index
     * into it.
     */
    private final List<List<SoftKey>> rows = new ArrayList<>();
    private int selectedRow;
    private int selectedColumn;
    private SoftKeyBoardListener softKeyBoardListener;
    private final Paint keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Space between neighbouring keys: 6 dp in pixels, so 12 px at density 2; each key gives up
     * half of it on every side.
     */
    private final float gap;

    public SkbContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the view take focus; key presses still arrive through onSoftKeyDown.
        setFocusable(true);
        gap = 6 * getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSoftKeyBoardListener(SoftKeyBoardListener softKeyBoardListener) {
        this.softKeyBoardListener = softKeyBoardListener;
    }

    public void setSkbLayout(int xmlResId) {
        // Cleared and reset before parsing so an old selection can never point past the new rows.
        rows.clear();
        selectedRow = 0;
        selectedColumn = 0;
        XmlResourceParser parser = getResources().getXml(xmlResId);
        try {
            // Walks the XML events; only start tags matter, and tags other than row and key are
            // skipped.
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("row".equals(parser.getName())) {
                    // Each row tag opens a new empty row that the following keys fill.
                    rows.add(new ArrayList<SoftKey>());
                } else if ("key".equals(parser.getName())) {
                    SoftKey key = new SoftKey();
                    // Unknown attributes are ignored, and a code other than back leaves the key a
                    // text key.
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String name = parser.getAttributeName(i);
                        String value = parser.getAttributeValue(i);
                        if ("label".equals(name)) {
                            key.keyLabel = value;
                        } else if ("letters".equals(name)) {
                            key.letters = value;
                        } else if ("code".equals(name) && "back".equals(value)) {
                            key.code = SoftKey.CODE_BACK;
                        }
                    }
                    // Appends to the last opened row, so every key must sit inside a row tag, or
                    // rows.get(-1) throws.
                    rows.get(rows.size() - 1).add(key);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // Parse failures surface as IllegalArgumentException naming the resource id, with the
            // cause kept.
            throw new IllegalArgumentException("bad keyboard layout " + xmlResId, e);
        } finally {
            // Closed in every case, also when parsing throws.
            parser.close();
        }
        // Lays out now in case the view already has a size; if it is still 0 by 0, onSizeChanged
        // lays out again once it is sized.
        layoutKeys();
        invalidate();
    }

    /**
     * Arrows move the selection, ENTER/DPAD_CENTER presses the selected key (back key: onBack,
     * other keys: onCommitText), BACK calls onBack and DEL onDelete. Returns whether the key was used.
     */
    public boolean onSoftKeyDown(int keyCode, KeyEvent event) {
        if (rows.isEmpty()) {
            return false;
        }
        // Read before any movement, so ENTER, BACK and DEL report the key that was selected when
        // pressed.
        SoftKey key = rows.get(selectedRow).get(selectedColumn);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Clamped at the row's ends; a press at an edge is still consumed and returns
                // true.
                selectedColumn = Math.max(0, selectedColumn - 1);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                selectedColumn = Math.min(rows.get(selectedRow).size() - 1, selectedColumn + 1);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Rows out of range are ignored by moveToRow, and the press is still consumed.
                moveToRow(selectedRow - 1);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                moveToRow(selectedRow + 1);
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (key.code == SoftKey.CODE_BACK) {
                    softKeyBoardListener.onBack(key);
                } else {
                    softKeyBoardListener.onCommitText(key);
                }
                // Presses leave the selection as it is, so they return without a redraw.
                return true;
            case KeyEvent.KEYCODE_BACK:
                softKeyBoardListener.onBack(key);
                return true;
            case KeyEvent.KEYCODE_DEL:
                softKeyBoardListener.onDelete(key);
                return true;
            default:
                // Key codes not used here return false so the activity can handle them.
                return false;
        }
        // Reached only after a movement, to redraw the new selection.
        invalidate();
        return true;
    }

    /** Keeps the horizontal place when the rows have different numbers of keys. */
    private void moveToRow(int row) {
        if (row < 0 || row >= rows.size()) {
            return;
        }
        int count = rows.get(row).size();
        // Maps the centre of the current column onto the new row: from column 2 of a 3-key row to
        // a 4-key row gives 2.5 * 4 / 3 = 3.33, column 3; from column 1 of a 4-key row to a 3-key
        // row gives 1.125, column 1.
        selectedColumn = Math.min(count - 1, (int) ((selectedColumn + 0.5f) * count / rows.get(selectedRow).size()));
        // Set last, because the line above still needs the old row's size.
        selectedRow = row;
    }

    private void layoutKeys() {
        if (rows.isEmpty()) {
            return;
        }
        // All rows share the height equally, while key width depends on each row's own key count:
        // a 600 px wide row of 3 keys gives 200 px each, and with a 6 px gap the first key spans 3
        // to 197.
        float rowHeight = (float) getHeight() / rows.size();
        for (int r = 0; r < rows.size(); r++) {
            List<SoftKey> row = rows.get(r);
            float keyWidth = (float) getWidth() / row.size();
            for (int c = 0; c < row.size(); c++) {
                row.get(c).rect.set(c * keyWidth + gap / 2, r * rowHeight + gap / 2,
                        (c + 1) * keyWidth - gap / 2, (r + 1) * rowHeight - gap / 2);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The key rectangles depend on the view size, so they are recomputed on every resize.
        layoutKeys();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int r = 0; r < rows.size(); r++) {
            for (int c = 0; c < rows.get(r).size(); c++) {
                SoftKey key = rows.get(r).get(c);
                boolean selected = r == selectedRow && c == selectedColumn;
                float height = key.rect.height();
                // The selected key gets the solid colour and the others a translucent white.
                keyPaint.setColor(selected ? Color.rgb(0xFF, 0x8C, 0x00) : Color.argb(0x55, 0xFF, 0xFF, 0xFF));
                // Corner radius is a sixth of the key height.
                canvas.drawRoundRect(key.rect, height / 6, height / 6, keyPaint);
                textPaint.setTextSize(height * 0.4f);
                // drawText takes a baseline, not a centre: a key with letters keeps its label on
                // the centre line and draws the letters 0.3 of the height below it, while a key
                // without letters moves its label down 0.14 of the height so it sits near the
                // middle.
                float labelY = key.letters == null ? key.rect.centerY() + height * 0.14f : key.rect.centerY();
                canvas.drawText(key.keyLabel, key.rect.centerX(), labelY, textPaint);
                if (key.letters != null) {
                    // Letters are drawn at 22 percent of the key height, against 40 percent for
                    // the label.
                    textPaint.setTextSize(height * 0.22f);
                    canvas.drawText(key.letters, key.rect.centerX(), key.rect.centerY() + height * 0.3f, textPaint);
                }
            }
        }
    }
}
