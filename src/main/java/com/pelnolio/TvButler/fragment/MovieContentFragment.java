/*
 * Shows one media category as a list of type names for a media_type next to a grid of video items
 * for the selected type. onCreateView inflates and binds the views once, reads the arguments,
 * picks the starting type and calls initData; its first successful load installs both adapters
 * through bindData. After that, selecting or clicking a type, or becoming visible again, goes
 * through refresh. refresh reloads the presenter's data and only notifies the existing content
 * adapter. typePosition is the shared state: the type adapter highlights it, and refresh,
 * load-more and item clicks all read types.get(typePosition).
 */
package com.pelnolio.TvButler.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.adapter.MovieContentAdapter;
import com.pelnolio.TvButler.adapter.MovieTypeAdapter;
import com.pelnolio.TvButler.entity.VideoContent;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.presenter.ICallbackPresenter;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.presenter.MovieContentFragmentPresenter;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.utils.ToastUtil;
import com.pelnolio.TvButler.view.MainActivity;
import com.pelnolio.TvButler.view.VideoDetailsActivity;
import com.pelnolio.TvButler.view.VideoSeasonDetailsActivity;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.SpannableGridLayoutManager;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;
import java.util.Map;

/**
 * 媒资内容
 */

@SuppressLint("ValidFragment")
public class MovieContentFragment extends Fragment {
    private final String TAG = "MovieContentFragment";
    @Bind(R.id.vRTypeView)
    TvRecyclerView vRTypeView;
    @Bind(R.id.vRContentView)
    TvRecyclerView vRContentView;

    /**
     * Root view cached across onCreateView calls, so the layout, bindings and loaded data are
     * reused rather than rebuilt when the fragment's view is requested again.
     */
    private View view;
    private String media_type;
    private String navigation;

    private MovieContentFragmentPresenter presenter;

    /**
     * Type names for media_type, taken from MainDatasPresenter.mediaDatas; typePosition and the
     * type adapter's positions are indices into this list.
     */
    private List<String> types;
    /**
     * Previous and current selected type index; both rows are notified on a change so the old row
     * loses the highlight and the new row gains it.
     */
    private int typePositionPre = 0;
    private int typePosition = 0;

    private TypeBaseAdapter typeBaseAdapter;
    private ContentBaseAdapter contentAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Returning the cached view skips initView and initData, so the listeners and adapters set
        // the first time stay in place.
        if (view != null) {
            return view;
        }

        view = inflater.inflate(R.layout.fragment_movie_content, container, false);
        LinearLayout lloMain = (LinearLayout) view.findViewById(R.id.lloMain);
        DisplayManager.scaleViewGroup(lloMain);
        // Binding must come before initView, which dereferences vRTypeView and vRContentView.
        ButterKnife.bind(this, view);

        initView();

        // getArguments() must be non-null. media_type selects the list of type names and is also
        // passed to the presenter and to VideoDetailsActivity.
        media_type = getArguments().getString("media_type");
        boolean isShowDefault = getArguments().getBoolean("isShowDefault",false);
        //分类导航id
        navigation = getArguments().getString("navigation");
        String classify= getArguments().getString("classify");

        types = MainDatasPresenter.getInstance().mediaDatas.get(media_type);
        // With no types for this media_type the method stops before initData, so no presenter or
        // adapters are created and both lists stay empty.
        if (types == null || types.size() == 0) {
            return view;
        }

        // With isShowDefault the start type is the index whose name equals classify: for types [A,
        // B, C] and classify B, typePosition becomes 1. If several names match, the last one wins;
        // with no match the index stays 0.
        if (isShowDefault){
            for (int i =0;i<types.size();i++){
                if (types.get(i).equals(classify)){
                    typePosition = i;
                }
            }
        }

        initData();

        return view;
    }

    private void initView() {
        vRTypeView.setSpacingWithMargins(20, 0);
        // Selection and click both move the highlight, but selection reloads content only when the
        // index changes, while a click always reloads.
        vRTypeView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                CommonUtils.onMoveFocusBorder(MainActivity.getInstance().mFocusBorder, itemView, 1, CommonUtils.dip2px(getContext(), 20));

                // Example: focus moves from index 2 to 3, so typePositionPre = 2 and typePosition
                // = 3. Rows 2 and 3 are rebound, and since 3 != 2, refresh loads types.get(3).
                typePositionPre = typePosition;
                typePosition = position;
                typeBaseAdapter.notifyItemChanged(typePositionPre);
                typeBaseAdapter.notifyItemChanged(typePosition);

                if(typePosition != typePositionPre) {
                   refresh();
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                typePositionPre = typePosition;
                typePosition = position;
                typeBaseAdapter.notifyItemChanged(typePositionPre);
                typeBaseAdapter.notifyItemChanged(typePosition);

                refresh();
            }
        });
        vRTypeView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The focus border is hidden only when focus leaves this list and the content list
                // does not hold it, so moving between the two lists keeps the border shown.
                if (!hasFocus && !vRContentView.hasFocus()) {
                    MainActivity.getInstance().mFocusBorder.setVisible(hasFocus);
                }

            }
        });

        vRContentView.setSpacingWithMargins(40, 20);
        vRContentView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                CommonUtils.onMoveFocusBorder(MainActivity.getInstance().mFocusBorder, itemView, 1, 0);

            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // position indexes presenter.datas, the same list the content adapter shows.
                // detail_type decides the screen: season opens VideoSeasonDetailsActivity by
                // detail_id and detail_type, and detail opens VideoDetailsActivity by media_id and
                // this fragment's media_type. Any other value does nothing. Both paths pass
                // navigation and the current type name as classify.
                VideoContent videoContent = presenter.datas.get(position);
                switch (videoContent.getDetail_type()){
                    case "season":
                        Intent intent = new Intent(getActivity(), VideoSeasonDetailsActivity.class);
                        intent.putExtra("detailId", videoContent.getDetail_id());
                        intent.putExtra("detailType", videoContent.getDetail_type());
                        intent.putExtra("navigation",navigation);
                        intent.putExtra("classify",types.get(typePosition));
                        startActivity(intent);
                        break;
                    case "detail":
                        Intent detailsIntent = new Intent(getActivity(), VideoDetailsActivity.class);
                        detailsIntent.putExtra("id", videoContent.getMedia_id());
                        detailsIntent.putExtra("type", media_type);
                        detailsIntent.putExtra("navigation",navigation);
                        detailsIntent.putExtra("classify",types.get(typePosition));
                        startActivity(detailsIntent);
                        break;
                    default:
                        break;
                }
            }
        });
        vRContentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same rule as the type list: the border is hidden only when neither list holds
                // focus.
                if (!hasFocus && !vRTypeView.hasFocus()) {
                    MainActivity.getInstance().mFocusBorder.setVisible(hasFocus);
                }
            }
        });
        vRContentView.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                // Marks the grid busy and asks the presenter for the next items of the current
                // type. On success it notifies with the start and end values from the response
                // map, clears the busy flag and sets hasMoreData from presenter.isAllData.
                vRContentView.setLoadingMore(true);
                presenter.loadMoreData(types.get(typePosition), new ICallbackPresenter<Map<String, Integer>>() {
                    @Override
                    public void onSuccess(Map<String, Integer> response) {
                        // A null response inserts nothing but still ends the loading state.
                        if (response != null) {
                            contentAdapter.notifyItemRangeInserted(response.get("start"), response.get("end"));
                        }
                        vRContentView.setLoadingMore(false);
                        vRContentView.setHasMoreData(!presenter.isAllData);
                    }

                    @Override
                    public void onFailure(String message) {
                        // On failure only the loading flag is cleared; hasMoreData keeps its
                        // previous value.
                        ToastUtil.showToast("加载更多失败：" + message);
                        vRContentView.setLoadingMore(false);
                    }

                    @Override
                    public void onRemove(int positionStart, int itemCount) {

                    }
                });

                // The return value reflects presenter.isAllData as read at the moment the listener
                // runs.
                return !presenter.isAllData;
            }
        });
    }

    /**
     * First load: creates the presenter if needed, refreshes data for the current type and, on
     * success, builds both adapters in bindData. Its onRemove does nothing, unlike the one in
     * refresh.
     */
    private void initData() {
        if (presenter == null) {
            presenter = new MovieContentFragmentPresenter(media_type);
        }

        presenter.refreshData(types.get(typePosition), new ICallbackPresenter() {
            @Override
            public void onSuccess(Object response) {
                bindData();
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast("加载失败:" + message);
            }

            @Override
            public void onRemove(int positionStart, int itemCount) {
            }
        });
    }

    /**
     * Reloads the current type once adapters exist. Success notifies the existing content adapter
     * and resets scroll and paging, and onRemove redraws the whole grid. notifyContentUpdate
     * dereferences contentAdapter, so this relies on bindData having run.
     */
    private void refresh() {
        if (presenter == null) {
            presenter = new MovieContentFragmentPresenter(media_type);
        }

        presenter.refreshData(types.get(typePosition), new ICallbackPresenter() {
            @Override
            public void onSuccess(Object response) {
                notifyContentUpdate();
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast("加载失败:" + message);
            }

            @Override
            public void onRemove(int positionStart, int itemCount) {
                notifyContentRemove(positionStart,itemCount);
            }
        });
    }

    /**
     * Creates new adapters on each call. Scrolling the type list to typePosition brings a
     * preselected classify into view.
     */
    private void bindData() {
        typeBaseAdapter = new TypeBaseAdapter();
        vRTypeView.setAdapter(typeBaseAdapter);
        vRTypeView.scrollToPosition(typePosition);

        contentAdapter = new ContentBaseAdapter();
        vRContentView.setAdapter(contentAdapter);
    }

    /**
     * After a reload the grid returns to its first item, paging is re-enabled with hasMoreData
     * true, and any pending loading state is cleared.
     */
    private void notifyContentUpdate(){
        contentAdapter.notifyDataSetChanged();
        vRContentView.scrollToPosition(0);
        vRContentView.setHasMoreData(true);
        vRContentView.setLoadingMore(false);
    }

    /**
     * positionStart and itemCount are not used; the whole grid is redrawn.
     */
    private void notifyContentRemove(int positionStart, int itemCount){
        contentAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before onCreateView, while vRContentView is still null, so
        // the null check covers that call. Each later visibility scrolls the grid to the top and,
        // once adapters exist, reloads content for the current type.
        if (isVisibleToUser && vRContentView != null) {

            ((SpannableGridLayoutManager) vRContentView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            vRContentView.scrollToPosition(0);

            if (contentAdapter != null){
                refresh();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Adapter for the type names. A row is highlighted when its position equals typePosition,
     * which is why selection changes notify both the old row and the new one.
     */
    class TypeBaseAdapter extends RecyclerView.Adapter {

        public TypeBaseAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_movie_type, parent, false);
            return new MovieTypeAdapter(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MovieTypeAdapter movieTypeAdapter = (MovieTypeAdapter) holder;
            movieTypeAdapter.bindData(typePosition == position, types.get(position));

        }

        @Override
        public int getItemCount() {
            return types.size();
        }
    }

    /**
     * Adapter for the video grid. It reads presenter.datas directly, so the presenter must exist
     * before this adapter is attached.
     */
    class ContentBaseAdapter extends RecyclerView.Adapter {

        public ContentBaseAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_movie_content, parent, false);
            return new MovieContentAdapter(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Every video item spans 4 rows and 3 columns of the spannable grid. The span is set
            // on each bind so every holder, new or recycled, gets it.
            SpannableGridLayoutManager.LayoutParams lp = (SpannableGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            lp.rowSpan = 4;
            lp.colSpan = 3;
            holder.itemView.setLayoutParams(lp);

            MovieContentAdapter movieContentAdapter = (MovieContentAdapter) holder;
            movieContentAdapter.bindData(presenter.datas.get(position));
        }

        @Override
        public int getItemCount() {
            return presenter.datas.size();
        }
    }
}
