/*
 * Group header holder that either collapses to nothing or shows a fixed-height title, depending on
 * whether the given title is empty.
 */
package com.pelnolio.TvButler.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.utils.CommonUtils;

/**
 * 首页电影分组标题
 */
public class MovieGroupTitleAdapter extends RecyclerView.ViewHolder {

    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.lloMain)
    LinearLayout lloMain;

    public MovieGroupTitleAdapter(View view) {
        super(view);
        DisplayManager.scaleViewGroup((ViewGroup) view);
        ButterKnife.bind(this, view);
    }

    /**
     * Both branches replace lloMain's layout params with fresh full-width params; only the height
     * and the title's visibility differ. This lets a recycled header switch cleanly between the
     * collapsed and the shown state.
     */
    public void bindData(String title) {
        if (TextUtils.isEmpty(title)) {
            // A null or empty title gives a height of 0 and hides the text, so the header takes no
            // space while the row still exists in the list.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0);
            lloMain.setLayoutParams(layoutParams);
            txtTitle.setVisibility(View.GONE);
        } else {
            // The height comes from CommonUtils.dip2px with the application context and 80, and is
            // recomputed on every bind.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(MainApp.getContext(), 80));
            lloMain.setLayoutParams(layoutParams);
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(title);
        }
    }
}
