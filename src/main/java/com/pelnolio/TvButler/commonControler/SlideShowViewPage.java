/*
 * Drives an auto-advancing image carousel on an activity's ViewPager. Five drawables are shown
 * through five reused ImageViews, and five indicator dots track the page. The adapter reports
 * Integer.MAX_VALUE pages so the pager can loop by taking positions modulo five. Construction
 * builds the views, swaps in a fixed-duration scroller by reflection, starts at page 500, and
 * starts a Handler loop that moves one page every 10 seconds. Left and right D-pad keys move one
 * page and restart that wait; removeHandleMsg stops the loop.
 */
package com.pelnolio.TvButler.commonControler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.Scroller;

import com.pelnolio.TvButler.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * FileName:     com.pelnolio.TvButler.commonControler
 * Description: SlideShowViewPage
 * Explain：轮播器
 */
public class SlideShowViewPage {
    private static final String TAG = "PelnoLio.SlideShowView";
    private Activity activity;
    /**
     * Holds one ImageView per drawable in idArray; the adapter reuses these, so page p uses view p
     * % 5.
     */
    private List imageList;


    private List imagePointList;

    /**
     * Drawable ids in display order. Dot lookups index by position modulo this length, so it must
     * not exceed the five dots.
     */
    private int[] idArray;

    //轮播器
    private ViewPager viewPager;

    // 定义一个ViewPager的0页面距离有限页0页面的大倍数,即0页面的副本无线页个
    private static final int CYCLE_COUNT = 100;
    /**
     * Written by the page listener as a dot index, and by the key and timer code as a raw pager
     * position.
     */
    private int currentItem = 0;

    private LinkPageAdapter linkPageAdapter;


    public SlideShowViewPage(Activity activity) {
        this.activity = activity;
        initView();
        resetMessage();//开启定时器
    }

    private void initView() {
        idArray = new int[]{R.drawable.wkd_img_qrcode,
                R.drawable.wkd_img_contro,
                R.drawable.wkd_img_media,
                R.drawable.wkd_img_microseeworld,
                R.drawable.wkd_img_appassistant,};


        imageList = new ArrayList<>();
        //创建一个imagview的List集合,把imageview添加进去

        for (int i = 0; i < idArray.length; i++) {
            ImageView mImageView = new ImageView(activity);
            imageList.add(mImageView);
        }

        //定义适配器
        linkPageAdapter = new LinkPageAdapter(this, imageList);

        //定义容器,装点点的imageview
        imagePointList = new ArrayList<>();
        // Dots are found by id in the activity, so its layout must be set before this class is
        // built; a missing id gives null and fails on the first page change.
        imagePointList.add((ImageView) activity.findViewById(R.id.wkd_img_point0));
        imagePointList.add((ImageView) activity.findViewById(R.id.wkd_img_point1));
        imagePointList.add((ImageView) activity.findViewById(R.id.wkd_img_point2));
        imagePointList.add((ImageView) activity.findViewById(R.id.wkd_img_point3));
        imagePointList.add((ImageView) activity.findViewById(R.id.wkd_img_point4));

        viewPager = (ViewPager) activity.findViewById(R.id.wkd_img_viewpager);//找布局对象

        // Must run after viewPager is assigned above, since it reads the pager's context and
        // replaces its scroller.
        initViewPagerScroll(1000); //调用方法改变ViewPager的滑动速度


        viewPager.setAdapter(linkPageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //ViewPager的监听器
            //当ViewPager中的页面被选中,或者状态发生变化时调用
            private int previousPoint;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Guards the modulo against division by zero. Example: moving from page 500 to 501
                // clears dot 0, lights dot 1 and sets previousPoint to 1.
                if (imageList.size() != 0) {
                    currentItem = position % imageList.size();
                    //更新点点的状态
                    //设置"离开的点"的resouce
                    ((ImageView) imagePointList.get(previousPoint)).setBackgroundResource(R.drawable.wkd_notcurrent_point);

                    //设置"正在浏览的点"的resouce
                    ((ImageView) imagePointList.get(position % imageList.size())).setBackgroundResource(R.drawable.wkd_current_point);

                    previousPoint = position % imageList.size();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //监听键盘的动作,实现控制ViewPager 的页面
        viewPager.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                boolean isHandle = false;
                // Only key-down is handled, so one press moves one page and key-up returns false.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {//左
                    // One left press from the start goes from page 500 to 499, which shows image
                    // and dot 499 % 5 = 4.
                    currentItem = viewPager.getCurrentItem() - 1;
                    viewPager.setCurrentItem(currentItem);//跳转到指定的页面
                    resetMessage();
                    isHandle = true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {//右
                    currentItem = viewPager.getCurrentItem() + 1;
                    viewPager.setCurrentItem(currentItem);//跳转到指定的页面
                    resetMessage();
                    isHandle = true;
                }
                return isHandle;
            }
        });

        // Starts at 5 * 100 = 500, and 500 % 5 = 0, so the first image shows first and about 500
        // left moves fit before position 0.
        viewPager.setCurrentItem(idArray.length * CYCLE_COUNT);//设置ViewPager的第0页距离第CYCLE_COUNT页,即是第0页的副本
        // Keeping one page on each side means about three pages live at once, fewer than the five
        // shared ImageViews, so no view is added to the container twice.
        viewPager.setOffscreenPageLimit(1);
    }

    /**
     * FileName:     com.pelnolio.TvButler.commonControler
     * Description:  LinkPageAdapter
     */
    class LinkPageAdapter extends PagerAdapter {

        private SlideShowViewPage slideShowViewPage;
        private List imageList;


        public LinkPageAdapter(SlideShowViewPage slideShowViewPage, List list) {
            this.slideShowViewPage = slideShowViewPage; //this 当前类的引用，有了它我才能访问外部类的东西
            imageList = list;
        }

        @Override
        public int getCount() {
            // Pages are effectively endless, while the content repeats every imageList.size()
            // positions.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Removes the shared view for this position; the same view returns when a position with
         * the same remainder is instantiated.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //设置第一页的时候就移除最后一页
            container.removeView((View) imageList.get(position % imageList.size()));
        }

        // 缓存池
        private final LinkedList linkedList = new LinkedList();

        //显示图片
        @Override
        @SuppressLint("NewApi")
        public Object instantiateItem(ViewGroup
                                              container, int position) {
            Log.d(TAG, "instantiateItem:" + position);

            int imageCount = imageList.size();
            ImageView imageView = null;
            // With an empty pool the image is decoded from its raw resource on each call, at full
            // size (sample size 1) in ARGB_4444, which takes two bytes per pixel.
            if (linkedList.isEmpty()) {  //当缓冲池是空
                //获取图片
                //利用position获取图片在imageList集合中的位置
                imageView = (ImageView) imageList.get(position % imageList.size());
                //设置布局参数
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                //定义一个输入流
                InputStream inputStream = slideShowViewPage.activity.getResources().openRawResource(slideShowViewPage.idArray[position % imageCount]);


                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }


                imageView.setImageBitmap(bitmap);
                imageView.setLayoutParams(params);

            } else { //如果缓冲池有值,从缓冲池中取出数据
                // A pooled view is added as it is; its bitmap and layout params are not set here.
                imageView = (ImageView) linkedList.pop();

            }
            //把图片添加到容器中
            container.addView(imageView, 0);
            // Returns the same ImageView the decode branch added, which isViewFromObject matches
            // by identity.
            return imageList.get(position % imageList.size());

        }

        /**
         * Bitmap Merge:把底层的图片与转换的图片合成新的图片
         */
        private Bitmap toConformBitmap(Bitmap background, Bitmap foreground, int left, int top) {
            // A null background gives null. Otherwise foreground is drawn at (left, top) over a
            // copy of background in ARGB_8888, and any part of foreground outside the background's
            // size is clipped.
            if (background == null) {
                return null;
            }
            //获取背景的图片宽度和高度
            int backgroundWidth = background.getWidth();
            int backgroundHeight = background.getHeight();
            //创建新的图片
            Bitmap newbmp = Bitmap.createBitmap(backgroundWidth, backgroundHeight, Bitmap.Config.ARGB_8888);
            //把新创建的图片与画布结合
            Canvas cv = new Canvas(newbmp);
            //在画布上画背景的图片
            cv.drawBitmap(background, 0, 0, null);
            //在画布上画转换的图片
            cv.drawBitmap(foreground, left, top, null);
            //保存当前层
            cv.save(Canvas.ALL_SAVE_FLAG);
            //回滚
            cv.restore();

            return newbmp;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }


    public class FixedSpeedScroller extends Scroller {
        /**
         * Duration in ms used for every scroll, whatever duration the pager asks for; it is 1500
         * until initViewPagerScroll sets 1000.
         */
        private int mDuration = 1500;

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        public void setmDuration(int time) {
            mDuration = time;
        }

        public int getmDuration() {
            return mDuration;
        }
    }

    private FixedSpeedScroller scoller = null;

    //设置ViewPager滑动速度
    private void initViewPagerScroll(int duration) {
        try {
            // ViewPager keeps its scroller in the private field mScroller. If the field can't be
            // found or set, the exception is printed and the pager keeps its own scroll speed.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            scoller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());//使用加速度的方式
            scoller.setmDuration(duration);//设置滑动时间
            mField.set(viewPager, scoller);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //定时滑动
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is the only one handled: it moves one page and posts itself again, so
            // pages advance every 10000 ms until removeHandleMsg removes it.
            switch (msg.what) {
                case 0:  //接收到消息,实现所有的页面移动
                    currentItem = viewPager.getCurrentItem() + 1;
                    viewPager.setCurrentItem(currentItem);//跳转到指定的页面
                    sendEmptyMessageDelayed(0, 10000);
                    break;
            }
        }
    };

    /**
     * Removing first leaves a single pending message 0, so repeated calls never stack loops, and
     * each call pushes the next automatic move a full 10 s away. The handler field is initialized
     * before the constructor body runs, so the constructor's call finds it ready.
     */
    private void resetMessage() {
        removeHandleMsg();
        handler.sendEmptyMessageDelayed(0, 10000);//发送一个空的消息id为0
    }

    /**
     * Stops the auto-advance loop; a key press restarts it through resetMessage.
     */
    public void removeHandleMsg() {
        handler.removeMessages(0);//移除message对象
    }
}
