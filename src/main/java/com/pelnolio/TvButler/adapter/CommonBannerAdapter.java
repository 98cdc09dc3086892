/*
 * Banner cell holder: bindData turns the child models into an ordered image list, so page i
 * belongs to child model i, and the page-change listener uses that order to fire the matching
 * child's focus_op event. The inner pager is fetched once by reflection so scrollBanner can set
 * its item directly.
 */
package com.pelnolio.TvButler.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.pelnolio.TvButler.Process.EventProcess;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.border.FocusBorder;
import com.pelnolio.TvButler.commonControler.ImageLoader;
import com.pelnolio.TvButler.entity.CommonLayoutModel;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.facebook.drawee.drawable.ScalingUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.view.BannerViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Banner cell: one page per child model (its layout_data "image"). A page coming into view sends
 * that child's "focus_op", so other cells can follow the banner; EventProcess turns the banner
 * with scrollBanner and setAutoPlay.
 */
public class CommonBannerAdapter extends CommonBaseHolder {
    private Banner banner;

    private BannerViewPager bannerViewPager;
    private List<CommonLayoutModel> commonLayoutModels = new ArrayList<>();

    public CommonBannerAdapter(View itemView, FocusBorder mFocusBorder, final EventProcess eventProcess) {
        super(itemView);
        DisplayManager.scaleViewGroup((ViewGroup) itemView);
        banner = (Banner) itemView.findViewById(R.id.banner);
        try {
            // Banner keeps its ViewPager private; reach it by reflection
            Field field = Banner.class.getDeclaredField("viewPager");
            field.setAccessible(true);
            bannerViewPager = BannerViewPager.class.cast(field.get(banner));
        } catch (Exception e) {
            e.printStackTrace();
        }
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // position indexes commonLayoutModels, filled by bindData in the same order as the
                // images, so page i fires the block event of child i.
                commonLayoutModels.get(position).getCommonLayoutBlock().onEvent("focus_op", eventProcess);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        banner.setBannerStyle(0);
        banner.setImageLoader(new ImageLoader(ScalingUtils.ScaleType.FIT_XY));
        banner.setBannerAnimation(Transformer.DepthPage);
        // User scrolling of the pager is turned off, so pages change only by autoplay or by
        // scrollBanner.
        banner.setViewPagerIsScroll(false);
        banner.setDelayTime(5000);
    }

    @Override
    public void bindData(CommonLayoutModel data) {
        // Cleared before refilling because a recycled holder is bound again; without it the
        // earlier model's pages would stay in the list and shift every index.
        commonLayoutModels.clear();
        commonLayoutModels.addAll(data.getChild_data());
        List<String> images = new ArrayList<>();
        for (CommonLayoutModel model : commonLayoutModels) {
            images.add(model.getLayout_data().getString("image"));
        }
        // The offscreen limit equals the page count, e.g. 4 children keep all 4 pages alive
        // instead of recreating them while turning.
        banner.setOffscreenPageLimit(images.size());
        banner.setImages(images);
        banner.start();
    }

    /** Shows page position; the pager index runs one ahead of it. */
    public void scrollBanner(int position) {
        bannerViewPager.setCurrentItem(position + 1);
    }

    public void setAutoPlay(boolean autoPlay) {
        if (autoPlay) {
            banner.startAutoPlay();
        } else {
            banner.stopAutoPlay();
        }
    }
}
