/*
 * Shows a full-screen image carousel whose picture list comes from the HomeGrid passed in the
 * launching intent under the key "data". Layout inflation, view binding, banner setup and data
 * loading all wait until the base class reports that main data is ready, and then run in that
 * order.
 */
package com.pelnolio.TvButler.view;

import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.commonControler.ImageLoader;
import com.pelnolio.TvButler.entity.HomeGrid;
import com.facebook.drawee.drawable.ScalingUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.Arrays;
import java.util.List;

public class BannerActivity extends BaseActivity {
    private final String TAG = "BannerActivity";

    @Bind(R.id.banner)
    Banner banner;

    private HomeGrid data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    void initMainDataCompleted() {
        // The content view is set here and not in onCreate, so the banner exists only after main
        // data loads; binding and setup must come after this line.
        setContentView(R.layout.activity_banner);
        ButterKnife.bind(this);
        data =  (HomeGrid) getIntent().getSerializableExtra("data");
        initView();
        bindData();
    }

    private void initView() {
        // Style 0 is passed as a raw number and is kept as the banner's display style.
        banner.setBannerStyle(0);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader(ScalingUtils.ScaleType.FIT_XY));
        //设置轮播动画
        banner.setBannerAnimation(Transformer.DepthPage);
        //不能滑动
        banner.setViewPagerIsScroll(false);
        //设置轮播图片间隔时间
        banner.setDelayTime(5000);
    }

    private void bindData() {
        // The HomeGrid data string is a comma-separated list of image addresses, so "a.jpg,b.jpg"
        // gives two carousel pages.
        List<String> imgs = Arrays.asList(data.getData().split(","));
        // The offscreen limit equals the image count, so every page stays loaded while the
        // carousel cycles.
        banner.setOffscreenPageLimit(imgs.size());
        banner.setImages(imgs);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner reference after the base class has unregistered the activity.
        ButterKnife.unbind(this);
    }
}
