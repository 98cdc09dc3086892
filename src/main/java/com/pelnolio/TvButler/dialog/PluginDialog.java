/*
 * Defines a Dialog subclass that uses the PluginDialog style and inflates layout_plugin in
 * onCreate. It also holds a reader that downloads a plugin list from a URL on a background thread,
 * parses a JSON array into PluginEntity objects stored in listServerPlugins, and posts a message
 * to a handler bound to the main looper. That handler is where list-completion messages arrive on
 * the UI thread.
 */
package com.pelnolio.TvButler.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.PluginEntity;
import com.pelnolio.TvButler.utils.HttpClientManger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginDialog extends Dialog {
    private Context context;
    private final String TAG = "pelnolio.plugin";
    private final int MSG_ON_GET_SERVER_PLUGIN_LIST_COMPLETED = 1;
    /**
     * The list is cleared on the calling thread when a read starts and then filled from the worker
     * thread.
     */
    private List<PluginEntity> listServerPlugins = new ArrayList<>();
    private int selectRow = 0;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ON_GET_SERVER_PLUGIN_LIST_COMPLETED: {

                }
                break;

            }
        }
    };

    private void readServerPluginList(String url) {

        listServerPlugins.clear();
        try {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // This is a synchronous request, which is why it runs on its own thread; a
                    // null result skips parsing entirely.
                    String json = HttpClientManger.getInstance().getHttpResultSync(url);
                    if (json != null) {
                        try {
                            // The body must be a top-level JSON array, otherwise a JSONException
                            // is printed and nothing is added. A non-object element stops the
                            // loop, keeping the entries added before it.
                            JSONArray jsonArray = new JSONArray(json);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Missing keys take the optX defaults: an empty name or
                                // description, version 0, size NaN, and is_necessary 0.
                                String plugin_name = jsonObject.optString("plugin_name");
                                int plugin_version = jsonObject.optInt("plugin_version");
                                double plugin_size = jsonObject.optDouble("plugin_size");
                                String plugin_url = jsonObject.optString("plugin_url");
                                String plugin_desc = jsonObject.optString("plugin_desc");
                                int is_necessary = jsonObject.optInt("is_necessary");

                                PluginEntity entity = new PluginEntity(plugin_name, plugin_version, plugin_size, plugin_url,
                                        plugin_desc);
                                // Only an exact value of 1 marks the plugin as necessary.
                                entity.setNecessary(is_necessary == 1);
                                listServerPlugins.add(entity);

                                // This message is sent once for every entity added, so N plugins
                                // produce N messages and an empty array produces none.
                                handler.sendEmptyMessage(MSG_ON_GET_SERVER_PLUGIN_LIST_COMPLETED);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        } catch (Exception e) {

        }
    }

    public PluginDialog(@NonNull Context context) {

        super(context, R.style.PluginDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.layout_plugin);

    }
}
