/*
 * Runs on a Netty worker thread for each cast message: reads the url string and opens
 * PhotoActivity with it under the "img" extra; a message without a url is ignored and gets no
 * reply.
 */
package com.pelnolio.TvButler.server.handler;

import android.content.Intent;
import android.text.TextUtils;

import com.melnolia.stv.common.net.IMessageHandler;
import com.melnolia.stv.common.net.TransmitSession;
import com.melnolia.stv.common.protocol.Message;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.view.PhotoActivity;

/**
 * A phone's image cast (MSG_TVPHONE_CAST_IMAGE): shows the image at the message's url full screen.
 */
public class CastImageHandler implements IMessageHandler {

    @Override
    public void process(TransmitSession session, Message msg) {
        String url = msg.getStringValue("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(MainApp.getContext(), PhotoActivity.class);
        // Needed because the activity is started from the application context, not from an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("img", url);
        MainApp.getContext().startActivity(intent);
    }
}
