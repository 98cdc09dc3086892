package com.pelnolio.TvButler.adapter;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.border.FocusBorder;
import com.pelnolio.TvButler.commonControler.ImageLoader;
import com.pelnolio.TvButler.entity.CommonLayoutModel;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.StaggeredGridLayoutManager;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.view.BannerViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MovieGroupBannerAdapter extends BaseHolder<CommonLayoutModel> {

    @Bind(R.id.lloFocusView)
    LinearLayout lloFocusView;
    @Bind(R.id.banner)
    Banner banner;
    @Bind(R.id.trvContentView)
    TvRecyclerView trvContentView;

    /**
     * Pager inside the banner, fetched by reflection in the constructor; it stays null if that
     * lookup fails.
     */
    private BannerViewPager bannerViewPager;
    /**
     * Backing list shared by the list adapter, both click handlers and the banner sync; every
     * index read from it comes from currentPosition or a list position.
     */
    private List<CommonLayoutModel> commonLayoutModels = new ArrayList<>();

    private TypeBaseAdapter baseAdapter;

    /**
     * Row drawn as selected and opened by a click on lloFocusView; it is set both by list
     * selection and by banner page changes.
     */
    private int currentPosition;

    public MovieGroupBannerAdapter(View itemView, final FocusBorder mFocusBorder) {
        super(itemView);
        DisplayManager.scaleViewGroup((ViewGroup) itemView);
        ButterKnife.bind(this, itemView);
        try {
            // Banner keeps its ViewPager private; reach it by reflection
            Field field = Banner.class.getDeclaredField("viewPager");
            field.setAccessible(true);
            // Any failure here is only printed, so construction carries on with bannerViewPager
            // left null.
            bannerViewPager = BannerViewPager.class.cast(field.get(banner));
        } catch (Exception e) {
            e.printStackTrace();
        }

        lloFocusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the focus area opens the model at currentPosition, which must be a
                // valid index into commonLayoutModels.
                CommonLayoutModel commonLayoutModel = commonLayoutModels.get(currentPosition);
                commonLayoutModel.onClick();
            }
        });

        lloFocusView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // On gaining focus, the view is handed to CommonUtils.onMoveFocusBorder
                    // together with the shared FocusBorder.
                    CommonUtils.onMoveFocusBorder(mFocusBorder, v, 1f, 0f);
                }
            }
        });

        trvContentView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, View focused) {
                boolean isHandle = false;
                switch (direction) {
                    // Only LEFT at the list's edge is consumed, sending focus back to
                    // lloFocusView; other directions return false and are left to the list.
                    case View.FOCUS_LEFT:
                        lloFocusView.requestFocus();
                        isHandle = true;
                        break;
                }
                return isHandle;
            }
        });

        trvContentView.setSpacingWithMargins(0, 0);
        trvContentView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Selection drives the banner: the row is remembered first, then the matching page
                // is shown.
                currentPosition = position;
                CommonUtils.onMoveFocusBorder(mFocusBorder, itemView, 1f, 0f);
                // The pager's page index runs one ahead of the list position, so row 0 shows page
                // 1 and row 2 shows page 3.
                bannerViewPager.setCurrentItem(position + 1);
                // Every row is rebound so the previously selected row loses its selected state and
                // the new one gains it.
                baseAdapter.notifyItemRangeChanged(0, commonLayoutModels.size());
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // A row click opens its model by the clicked position, not by currentPosition.
                CommonLayoutModel commonLayoutModel = commonLayoutModels.get(position);
                commonLayoutModel.onClick();
            }
        });

        trvContentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Auto-play stops while the list has focus so pages don't change under the
                    // user, and resumes when focus leaves.
                    banner.stopAutoPlay();
                } else {
                    banner.startAutoPlay();
                }
            }
        });

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page changes move the list only while it lacks focus; with focus, the list
                // already drives the pager through onItemSelected, and this check keeps the two
                // from feeding back into each other.
                if (!trvContentView.hasFocus()) {
                    trvContentView.scrollToPosition(position);
                    currentPosition = position;
                    baseAdapter.notifyItemRangeChanged(0, commonLayoutModels.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Settings must be applied before start() begins auto-play; FIT_XY stretches each image to
        // the banner's bounds and pages advance every 3000 ms.
        banner.setBannerStyle(5);
        banner.setImageLoader(new ImageLoader(ScalingUtils.ScaleType.FIT_XY));
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.setViewPagerIsScroll(false);
        banner.setDelayTime(3000);
        banner.start();
    }

    @Override
    public void bindData(CommonLayoutModel data) {
        // Each call starts from an empty model list and fresh image and text lists, which are then
        // pushed to the list adapter and the banner.
        commonLayoutModels.clear();

        List<String> iconDescs = new ArrayList<>();
        List<String> iconImgs = new ArrayList<>();
        for (CommonLayoutModel model : commonLayoutModels) {
        }

        //更新数据
        if (baseAdapter == null) {
            // The first call creates the adapter and attaches it to the list; later calls only ask
            // the existing adapter to rebind its rows.
            baseAdapter = new TypeBaseAdapter();
            trvContentView.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyItemRangeChanged(0, commonLayoutModels.size());
        }

        // An offscreen limit equal to the item count keeps every page alive rather than recreating
        // pages while paging.
        banner.setOffscreenPageLimit(commonLayoutModels.size());
        // Images and titles go to the banner as two parallel lists.
        banner.update(iconImgs, iconDescs);
    }

    /**
     * Reads commonLayoutModels and currentPosition from the enclosing holder, so it must be
     * notified whenever either changes.
     */
    class TypeBaseAdapter extends RecyclerView.Adapter {
        public TypeBaseAdapter() {
        }

        @Override
        public int getItemViewType(int position) {
            int type = 0;
            CommonLayoutModel data = commonLayoutModels.get(position);
            // Grid type "icon_group_banner_plan" maps to view type 0 and every other value maps to
            // -1, which gets a placeholder row; a null grid type throws NullPointerException in
            // this string switch.
            switch (data.getGrid_type()) {
                case "icon_group_banner_plan"://方案广告栏
                    type = 0;
                    break;
                default:
                    type = -1;
                    break;
            }
            return type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            View view = null;
            switch (viewType) {
                case 0:
                    // attachToRoot is false because RecyclerView attaches the item view itself.
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_movie_group_banner_plan, parent, false);
                    viewHolder = new MovieGroupBannerPlanAdapter(view);
                    break;
                default:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_placeholder, parent, false);
                    viewHolder = new PlaceholderAdapter(view);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds only when the list uses the library's StaggeredGridLayoutManager; any
            // other params type throws ClassCastException.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // Each row takes a single span.
            lp.span = 1;
            holder.itemView.setLayoutParams(lp);
            if (holder instanceof MovieGroupBannerPlanAdapter) {
                CommonLayoutModel model = commonLayoutModels.get(position);
                MovieGroupBannerPlanAdapter adapter = (MovieGroupBannerPlanAdapter) holder;
                // The selection flag comes from currentPosition and the last-row flag from the
                // list size; with four models, only position 3 gets isLastView true.
                adapter.bindData(currentPosition == position, position == commonLayoutModels.size() - 1, model);
            }
        }

        @Override
        public int getItemCount() {
            return commonLayoutModels.size();
        }
    }

}
