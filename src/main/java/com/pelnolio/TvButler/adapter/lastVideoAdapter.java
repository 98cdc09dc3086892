/*
 * Fills a home grid tile from the first entry of the shared history list in MainDatasPresenter, or
 * with a bundled drawable and the caption alone when that list is empty.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.HistoryVideo;
import com.pelnolio.TvButler.entity.HomeGrid;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 描述：上次观看适配器
 */
public class lastVideoAdapter extends BaseHolder<HomeGrid> {
    @Bind(R.id.imvTitle)
    SimpleDraweeView imvTitle;
    @Bind(R.id.txtDescribe)
    TextView txtDescribe;

    public lastVideoAdapter(View view) {
        super(view);
        DisplayManager.scaleViewGroup((ViewGroup) view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bindData(HomeGrid homeGrid) {
        if (MainDatasPresenter.getInstance().historyVideos.size() > 0) {
            HistoryVideo historyVideo = MainDatasPresenter.getInstance().historyVideos.get(0);
            imvTitle.setImageURI(historyVideo.getPoster());
            // The fixed caption is followed by a newline and the media name, so the text spans two
            // lines.
            txtDescribe.setText("上次观看\n" + historyVideo.getMedia_name());
        } else {
            imvTitle.setActualImageResource(R.drawable.mainview_cloudlist);
            txtDescribe.setText("上次观看");
        }
    }
}
