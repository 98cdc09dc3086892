/*
 * Checks that server notices each appear as their own dialog, newest first, and that confirming
 * one carries out its action. noticeOnTop polls the top window until a given content pane and a
 * txtConfirm button are both present. unread reads the notice list back from the server for this
 * device's tvid. The single test handles the image, QR code and text layouts in the order they
 * surface, each one after the previous dialog is dismissed, and ends by checking that the server
 * lists nothing left unread.
 */
package com.pelnolio.TvButler.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.Host;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.view.VideoDetailsActivity;
import com.pelnolio.TvButler.view.VipTopUpActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** The server's notices, one dialog each, marked read, and their click actions. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    @After
    public void tearDown() {
        Host.reset();
    }

    /** Waits until the top window is a notice dialog showing the given pane. */
    static View noticeOnTop(final int pane) {
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View top = Host.topWindow();
                View v = top == null ? null : top.findViewById(pane);
                // A pane counts only when it is visible and its window also has txtConfirm, so
                // some other window that holds the same id does not match.
                return v != null && v.getVisibility() == View.VISIBLE && top.findViewById(R.id.txtConfirm) != null;
            }
        }, 10000));
        return Host.topWindow();
    }

    static String unread() throws Exception {
        // Queries the notice endpoint with this device's tvid as a parameter; the raw body is
        // returned so the caller can look for an empty data array.
        InputStream in = new URL(Constants.get_notice + "?tvid=" + MainApp.getInstance().getTvid()).openStream();
        try (Scanner s = new Scanner(in, "UTF-8")) {
            // With \A as the delimiter, next() returns the whole stream as one token.
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void noticesShowOneDialogEachAndAct() throws Exception {
        // The device and the app that the image notice opens are set up before open, since the
        // notices come up as the home screen starts.
        HomeScreen.freshDevice();
        HomeScreen.install("com.hd.zhibo", 2);
        HomeScreen.open();
        // the last notice is on top: the image layout, opening live TV
        View image = noticeOnTop(R.id.lloImage);
        assertEquals("去看看", ((TextView) image.findViewById(R.id.txtConfirm)).getText().toString());
        assertEquals(View.GONE, image.findViewById(R.id.lloText).getVisibility());
        // Focus starts on imvTitle, so the ENTER below activates the image notice.
        assertEquals(R.id.imvTitle, Host.focused().getId());
        Host.key(KeyEvent.KEYCODE_ENTER);
        Intent live = HomeScreen.sent();
        assertEquals("com.hd.zhibo", live.getComponent().getPackageName());
        assertEquals("com.hd.zhibo.LiveActivity", live.getComponent().getClassName());

        // the QR code layout: the subscribe code drawn onto the notice image; it opens the VIP plans
        final View qr = noticeOnTop(R.id.lloQRCode);
        // The QR image is drawn in the background, so the drawable is polled until it becomes a
        // BitmapDrawable; a width of 1280 shows it is the full notice image and not a bare code.
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) qr.findViewById(R.id.imvQRCode)).getDrawable() instanceof BitmapDrawable;
            }
        }, 5000));
        assertEquals(1280, ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.imvQRCode)).getDrawable()).getBitmap().getWidth());
        // txtTimeOut stays hidden for this notice.
        assertEquals(View.GONE, qr.findViewById(R.id.txtTimeOut).getVisibility());
        Host.key(KeyEvent.KEYCODE_ENTER);
        assertNotNull(Host.waitForTop(VipTopUpActivity.class, 5000));
        HomeScreen.backHome();

        // the text layout: title and content; it opens the title's details
        View text = noticeOnTop(R.id.lloText);
        assertEquals("新片上线", ((TextView) text.findViewById(R.id.txtTitle)).getText().toString());
        assertTrue(((TextView) text.findViewById(R.id.txtContent)).getText().toString().contains("星河远航"));
        Host.key(KeyEvent.KEYCODE_ENTER);
        VideoDetailsActivity details = Host.waitForTop(VideoDetailsActivity.class, 5000);
        assertEquals("m101", details.getIntent().getStringExtra("id"));
        assertEquals("movie", details.getIntent().getStringExtra("type"));

        // each one shown was marked read for this device
        assertTrue(unread().replace(" ", "").contains("\"data\":[]"));
    }
}
