package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.loader.ImageLoader;
import com.youth.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the Banner 1.4 view for this build: a looping ViewPager of the images (pages
 * made by the ImageLoader; pager item i shows image i - 1, with a copy of the last image before
 * the first and of the first after the last), auto-played every delay ms between
 * start/startAutoPlay and stopAutoPlay. A style other than 0 shows the current title.
 */
public class Banner extends FrameLayout {

    private final BannerViewPager viewPager;
    private final TextView titleView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<?> images = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ImageLoader imageLoader;
    private ViewPager.OnPageChangeListener listener;
    private int style;
    private int delayTime = 2000;
    private boolean jumping;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (count > 1) {
                int current = viewPager.getCurrentItem();
                if (current >= count + 1) {
                    jumping = true;
                    viewPager.setCurrentItem(1, false);
                    jumping = false;
                    current = 1;
                }
                viewPager.setCurrentItem(current + 1);
            }
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BannerViewPager(context);
        viewPager.setFocusable(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (listener != null && !jumping) listener.onPageScrolled(toReal(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (jumping) return;
                showTitle(toReal(position));
                if (listener != null) listener.onPageSelected(toReal(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) listener.onPageScrollStateChanged(state);
            }
        });
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * This setter returns nothing, as do the other setters and start, unlike Banner, whose setters
     * and start return the banner so the calls can be chained.
     */
    public void setImages(List<?> images) {
        this.images = new ArrayList<>(images);
    }

    public void setBannerStyle(int style) {
        this.style = style;
    }

    public void setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setViewPagerIsScroll(boolean scroll) {
        viewPager.setScrollable(scroll);
    }

    public void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Replaces images and titles and starts again. */
    public void update(List<?> images, List<String> titles) {
        this.titles = new ArrayList<>(titles);
        setImages(images);
        start();
    }

    /** Builds the pages from the images, shows the first one and starts auto play. */
    public void start() {
        int count = images.size();
        final List<View> pages = new ArrayList<>();
        for (int i = 0; count > 0 && i < count + 2; i++) {
            ImageView page = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), images.get((i - 1 + count) % count), page);
            pages.add(page);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (count > 0) {
            viewPager.setCurrentItem(1, false);
        }
        showTitle(0);
        startAutoPlay();
    }

    public void startAutoPlay() {
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayTime);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    private int toReal(int position) {
        int count = images.size();
        return count == 0 ? 0 : (position - 1 + count) % count;
    }

    private void showTitle(int real) {
        // In this stub any non-zero style shows the title and no indicator is ever drawn; in
        // Banner the styles choose circle or number indicators, and only some of them show the
        // title.
        boolean show = style != 0 && real < titles.size();
        titleView.setVisibility(show ? VISIBLE : GONE);
        titleView.setText(show ? titles.get(real) : null);
    }
}
