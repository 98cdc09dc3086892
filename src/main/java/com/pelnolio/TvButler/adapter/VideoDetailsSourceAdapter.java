/*
 * Shows one playback source on a video's details screen. bindData looks up the source's site in
 * the shared MainDatasPresenter player app table. It fills the icon, name, advice bubble, star
 * rating and superscript from that entry, or uses fixed fallbacks when the site is unknown.
 * onSelectChange shows the bubble and stars only while the item has focus.
 */
package com.pelnolio.TvButler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.commonControler.StarView;
import com.pelnolio.TvButler.entity.PlayerAPKInfo;
import com.pelnolio.TvButler.entity.VideoDetails;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.library.bubbleview.BubbleTextView;

/**
 * 描述：播放源
 */
public class VideoDetailsSourceAdapter extends RecyclerView.ViewHolder {

    @Bind(R.id.imvTitle)
    SimpleDraweeView imvTitle;
    @Bind(R.id.txtEpisodes)
    TextView txtEpisodes;
    @Bind(R.id.txtSource)
    TextView txtSource;
    @Bind(R.id.rloShade)
    RelativeLayout rloShade;
    @Bind(R.id.bubbleView)
    BubbleTextView bubbleTextView;
    @Bind(R.id.starView)
    StarView starView;
    @Bind(R.id.imvSuperscript)
    SimpleDraweeView imvSuperscript;

    public VideoDetailsSourceAdapter(View view) {
        super(view);
        DisplayManager.scaleViewGroup((ViewGroup) view);
        ButterKnife.bind(this, view);
    }

    public void bindData(String media_type, VideoDetails.VideoSource videoSource) {
        // A null result means the site has no known player app, which selects the fallback branch
        // below.
        PlayerAPKInfo playerAPKInfo = MainDatasPresenter.getInstance().getPlayerAPKInfoByKey(videoSource.getSite());
        if (playerAPKInfo == null) {
            imvTitle.setImageResource(R.mipmap.ic_launcher);
            // Unknown sites always show the shade, and the source text falls back to the raw site
            // key.
            rloShade.setVisibility(View.VISIBLE);
            bubbleTextView.setText("第三方应用");
            starView.setRating(2);
            imvSuperscript.setImageURI("");
            txtSource.setText(videoSource.getSite());
        } else {
            imvTitle.setImageURI(playerAPKInfo.getApp_icon());
            // The shade is hidden only when the player app's package is installed on the device;
            // otherwise it stays visible over the item.
            rloShade.setVisibility(CommonUtils.isAppInstalled(playerAPKInfo.getPackage_name())?View.GONE:View.VISIBLE);
            bubbleTextView.setText(playerAPKInfo.getAdvise());
            starView.setRating(playerAPKInfo.getStar_level());
            imvSuperscript.setImageURI(playerAPKInfo.getSuperscript());
            txtSource.setText(playerAPKInfo.getApp_name());
        }
        // media_type must be non-null because equals is called on it; the movie type leaves the
        // episode text blank.
        if (media_type.equals("movie"))
            txtEpisodes.setText("");
        else
            txtEpisodes.setText(videoSource.getMax_episodes());
    }

    public void onSelectChange(boolean hasFocus) {
        bubbleTextView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        starView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
    }
}
