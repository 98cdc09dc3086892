/*
 * Maps page-level actions, given as item ids and positions, onto views of one page's
 * TvRecyclerView: rebinding or activating a child of a nested list, moving the activity's focus
 * border, turning banner pages and opening another screen. Every lookup uses findViewWithTag on
 * the page list, which searches the whole view subtree, so items inside nested lists are found
 * too; when no tagged view is attached, the view-based actions do nothing.
 */
package com.pelnolio.TvButler.Process;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.adapter.CommonBannerAdapter;
import com.pelnolio.TvButler.border.FocusBorder;
import com.pelnolio.TvButler.entity.CommonLayoutBlock;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * Carries out the layout-block actions of one page. Items are found by their model id, which
 * CommonBaseAdapter puts in each item view's tag; a parentId that names no registered model means
 * the page itself. Items scrolled out of view are skipped (they bind their model when shown).
 */
public class EventProcess {
    private static final String TAG = "EventProcess";

    private TvRecyclerView trvContentView;

    public EventProcess(TvRecyclerView trvContentView) {
        this.trvContentView = trvContentView;
    }

    /** Rebinds the child at position of the group parentId. */
    public void notifyItemChanged(int position, int parentId) {
        TvRecyclerView group = findGroup(parentId);
        if (group != null) {
            // position is an adapter position in the found group's adapter, whether that is a
            // nested list or the page list itself.
            group.getAdapter().notifyItemChanged(position);
        }
    }

    /** Moves the activity's focus border to item id, scaled by scale, with corners of roundRadius dp. */
    public void onScaleFocusBorder(int id, float scale, float roundRadius) {
        View view = trvContentView.findViewWithTag(id);
        if (view != null) {
            // roundRadius arrives in dp and is converted to pixels here, since FocusBorder.Options
            // takes its corner radius in px.
            CommonUtils.onMoveFocusBorder(findFocusBorder(), view, scale,
                    CommonUtils.dip2px(trvContentView.getContext(), roundRadius));
        }
    }

    /** Shows page position of banner item id. */
    public void scrollBanner(int id, int position) {
        RecyclerView.ViewHolder holder = findHolder(id);
        // Any holder that is not a banner ignores the call, so a non-banner id changes nothing.
        if (holder instanceof CommonBannerAdapter) {
            ((CommonBannerAdapter) holder).scrollBanner(position);
        }
    }

    /** auto_play 1 starts the banner item id turning its pages, any other value stops it. */
    public void bannerAutoPlay(int id, int auto_play) {
        RecyclerView.ViewHolder holder = findHolder(id);
        if (holder instanceof CommonBannerAdapter) {
            ((CommonBannerAdapter) holder).setAutoPlay(auto_play == 1);
        }
    }

    /** Marks the child at position of the group parentId as the activated one. */
    public void activatedChange(int parentId, int position) {
        TvRecyclerView group = findGroup(parentId);
        if (group != null) {
            group.setItemActivated(position);
        }
    }

    /**
     * Opens a screen of package view, e.g.
     * {"activity":"VideoListCommonActivity","extras":{"page_name":"movie"}}; extras are strings.
     */
    public void startActivity(String json) {
        JSONObject data = JSON.parseObject(json);
        Context context = trvContentView.getContext();
        try {
            // Only classes in the view package can be opened: "VideoListCommonActivity" becomes
            // com.pelnolio.TvButler.view.VideoListCommonActivity.
            Intent intent = new Intent(context, Class.forName("com.pelnolio.TvButler.view." + data.getString("activity")));
            JSONObject extras = data.getJSONObject("extras");
            if (extras != null) {
                for (String key : extras.keySet()) {
                    // Each extra is put as a String, so a number in the JSON reaches the screen as
                    // its text.
                    intent.putExtra(key, extras.getString(key));
                }
            }
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "no screen " + data.getString("activity"));
        }
    }

    private RecyclerView.ViewHolder findHolder(int id) {
        View view = trvContentView.findViewWithTag(id);
        // The tagged view's parent is the RecyclerView that directly holds it, possibly a nested
        // list, so the holder is asked of that parent rather than of the page list.
        return view == null ? null : ((RecyclerView) view.getParent()).getChildViewHolder(view);
    }

    /** The list of group parentId: the page's own list when parentId is no item, null when off screen. */
    private TvRecyclerView findGroup(int parentId) {
        if (CommonLayoutBlock.findCommonLayoutModelById(parentId) == null) {
            return trvContentView;
        }
        View parent = trvContentView.findViewWithTag(parentId);
        // The group item's own list is found by the shared id trvContentView inside the item view.
        return parent == null ? null : (TvRecyclerView) parent.findViewById(R.id.trvContentView);
    }

    private FocusBorder findFocusBorder() {
        // Builder.build adds the border straight to the decor view, which is the root here, so
        // only the root's direct children are scanned; null when no border was built.
        ViewGroup root = (ViewGroup) trvContentView.getRootView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof FocusBorder) {
                return (FocusBorder) root.getChildAt(i);
            }
        }
        return null;
    }
}
