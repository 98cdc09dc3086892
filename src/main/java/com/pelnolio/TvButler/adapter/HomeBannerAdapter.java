/*
 * Holds the home screen banner item: a Banner carousel fed with comma-separated image entries from
 * a HomeGrid, under a focusable LinearLayout. Focus moves the shared focus border of MainActivity
 * onto the item, and a click opens BannerActivity with the last bound HomeGrid. The constructor
 * binds the views, attaches the listeners and configures the banner once. bindData then loads the
 * images and starts the carousel for each item.
 */
package com.pelnolio.TvButler.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.commonControler.ImageLoader;
import com.pelnolio.TvButler.entity.HomeGrid;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.view.BannerActivity;
import com.pelnolio.TvButler.view.MainActivity;
import com.facebook.drawee.drawable.ScalingUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.Arrays;
import java.util.List;

public class HomeBannerAdapter extends BaseHolder<HomeGrid> {
    @Bind(R.id.banner)
    Banner banner;
    @Bind(R.id.lloFocusView)
    LinearLayout lloFocusView;

    /**
     * Kept so the click listener sends the item bound most recently. It is null until bindData
     * runs, so a click before that puts a null "data" extra.
     */
    private HomeGrid data;

    public HomeBannerAdapter(final View itemView) {
        super(itemView);
        DisplayManager.scaleViewGroup((ViewGroup) itemView);
        ButterKnife.bind(this, itemView);
        lloFocusView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    // On focus the border is moved around the whole item view, with 1.0f and a 10
                    // dp value converted to pixels; when focus leaves, the border is hidden.
                    CommonUtils.onMoveFocusBorder(MainActivity.getInstance().mFocusBorder, itemView, 1.0f, CommonUtils.dip2px(MainApp.getContext(),10));
                }else {
                    MainActivity.getInstance().mFocusBorder.setVisible(false);
                }
            }
        });

        lloFocusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.getInstance(), BannerActivity.class);
                intent.putExtra("data", data);
                MainActivity.getInstance().startActivity(intent);
            }
        });

        // initView has to follow ButterKnife.bind because it configures the bound banner field;
        // the settings hold for every later bindData.
        initView();
    }

    private void initView() {
        //设置banner样式
        banner.setBannerStyle(0);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader(ScalingUtils.ScaleType.FIT_XY));
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.setViewPagerIsScroll(false);
        banner.setDelayTime(5000);
    }

    @Override
    public void bindData(HomeGrid data) {
        this.data = data;
        // For "a.jpg,b.jpg,c.jpg" the split gives three entries, and the offscreen page limit
        // becomes 3. An empty string still yields one empty entry, and split drops trailing empty
        // entries, so "a.jpg," gives one.
        String[] contents = data.getData().split(",");
        List<String> lists = Arrays.asList(contents);
        banner.setOffscreenPageLimit(lists.size());
        banner.setImages(lists);
        banner.start();
    }
}
