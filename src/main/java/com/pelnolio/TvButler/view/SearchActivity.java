/*
 * Runs a search screen: the query is typed from an on-screen key grid (hrvKeys) and edited with
 * the Clear and Delete buttons, a category is chosen in trvType, and results appear in hrvContent.
 * Each change to the word or the category calls search, which resets to page 0 and sends one
 * request. Reaching the end of hrvContent calls loadMore for the next page with the same word and
 * category. Both replies write into the shared contents list that ContentBaseAdapter shows, and
 * both check searchId so only replies for the latest search are applied. Layout and binding happen
 * in initMainDataCompleted, not onCreate, so the view fields stay null until that hook runs.
 */
package com.pelnolio.TvButler.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.adapter.MovieContentAdapter;
import com.pelnolio.TvButler.adapter.MovieTypeAdapter;
import com.pelnolio.TvButler.adapter.SearchKeyAdapter;
import com.pelnolio.TvButler.border.FocusBorder;
import com.pelnolio.TvButler.entity.ResponseData;
import com.pelnolio.TvButler.entity.VideoContent;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.utils.ToastUtil;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.SpannableGridLayoutManager;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.tsy.sdk.myokhttp.response.GsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    private final String TAG = SearchActivity.class.getSimpleName();

    @Bind(R.id.lloMain)
    LinearLayout lloMain;
    @Bind(R.id.txtSearchWord)
    TextView txtSearchWord;
    @Bind(R.id.btnClear)
    Button btnClear;
    @Bind(R.id.btnDelete)
    Button btnDelete;
    @Bind(R.id.hrvKeys)
    TvRecyclerView hrvKeys;
    @Bind(R.id.trvType)
    TvRecyclerView trvType;
    @Bind(R.id.hrvContent)
    TvRecyclerView hrvContent;
    @Bind(R.id.txtNoData)
    TextView txtNoData;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * One highlight shared by trvType and hrvContent. It moves to whichever item is selected and
     * is hidden only when neither list has focus.
     */
    private FocusBorder mFocusBorder;
    TypeBaseAdapter typeBaseAdapter;
    ContentBaseAdapter contentBaseAdapter;
    KeysBaseAdapter keysBaseAdapter;

    /**
     * typePosition indexes MainDatasPresenter's searchTab. page is the zero-based page sent with
     * each request. searchId counts the searches; a reply of an earlier one, or one that arrives
     * after the screen is destroyed, is dropped.
     */
    private int typePosition, typePositionPre, page, searchId;
    /**
     * Results of the current search, plus pages that loadMore appends. Its positions match
     * hrvContent's adapter positions, which onItemClick relies on.
     */
    private List<VideoContent> contents = new ArrayList<>();

    /**
     * Key labels loaded from a string array resource. Position i in hrvKeys maps to allKeys[i].
     */
    String[] allKeys;

    /**
     * btnClear empties the word and btnDelete drops its last character, and both then run search
     * again. Delete on an empty word does nothing, so substring never gets an end of -1. For
     * example "ab" becomes "a", then "", then stays "".
     */
    @OnClick({R.id.btnClear, R.id.btnDelete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnClear:
                txtSearchWord.setText("");
                search();
                break;
            case R.id.btnDelete:
                String word =txtSearchWord.getText().toString();
                if(!TextUtils.isEmpty(word)) {
                    txtSearchWord.setText(word.substring(0, word.length() - 1));
                    search();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters here: the views must be bound before lloMain is scaled, allKeys must be loaded
     * before KeysBaseAdapter reports its count in bindData, and mFocusBorder must exist before the
     * list listeners move it.
     */
    @Override
    void initMainDataCompleted() {
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        DisplayManager.scaleViewGroup(lloMain);
        allKeys = getResources().getStringArray(R.array.all_keys);
        mFocusBorder = new FocusBorder.Builder()
                .asColor()
                .borderColor(getResources().getColor(android.R.color.white))
                .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2f)
                .shadowColor(getResources().getColor(android.R.color.white))
                .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 18f)
                .build(SearchActivity.this);

        initView();
        bindData();
    }

    private void initView() {
        hrvKeys.setSpacingWithMargins(10, 10);
        hrvKeys.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
            }

            // Appends the pressed key to the word and searches again, so each key press starts a
            // new search and makes any reply still in flight stale.
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                String key = allKeys[position];
                txtSearchWord.setText(txtSearchWord.getText().toString() + key);
                search();
            }
        });

        // btnClear and btnDelete can take focus only once the key grid has had focus. The trvType
        // and hrvContent listeners make them unfocusable again, so D-pad moves out of those lists
        // skip the buttons.
        hrvKeys.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    btnClear.setFocusable(true);
                    btnDelete.setFocusable(true);
                }
            }
        });
        // Focus is pulled back to the key grid on every layout change of hrvKeys, including its
        // first layout.
        hrvKeys.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                hrvKeys.requestFocus();
            }
        });

        trvType.setSpacingWithMargins(20, 0);
        trvType.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                CommonUtils.onMoveFocusBorder(mFocusBorder, itemView, 1.0f, CommonUtils.dip2px(MainApp.getContext(), 20));
                // Both the old and the new tab are rebound so TypeBaseAdapter redraws which one is
                // marked. A search is sent only when the position really changed: typePosition
                // starts at 0, so selecting tab 0 first sends nothing.
                typePositionPre = typePosition;
                typePosition = position;
                typeBaseAdapter.notifyItemChanged(typePositionPre);
                typeBaseAdapter.notifyItemChanged(typePosition);
                if (typePosition != typePositionPre) {
                    search();
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }
        });
        trvType.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    btnClear.setFocusable(false);
                    btnDelete.setFocusable(false);
                } else {
                    // The border is hidden only when focus did not move into hrvContent. The
                    // hrvContent listener makes the same check against trvType, so moving between
                    // the two lists keeps the border visible.
                    if (!hrvContent.hasFocus()) {
                        mFocusBorder.setVisible(false);
                    }
                }
            }
        });

        hrvContent.setSpacingWithMargins(40, 20);
        hrvContent.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                CommonUtils.onMoveFocusBorder(mFocusBorder, itemView, 1.0f, 0);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // position indexes contents directly. The detail screen gets the item's media id
                // and type as the extras "id" and "type".
                VideoContent content = contents.get(position);
                Intent intent = new Intent(SearchActivity.this, VideoDetailsActivity.class);
                intent.putExtra("id", content.getMedia_id());
                intent.putExtra("type", content.getMedia_type());
                startActivity(intent);
            }
        });

        hrvContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    btnClear.setFocusable(false);
                    btnDelete.setFocusable(false);
                } else {
                    if (!trvType.hasFocus()) {
                        mFocusBorder.setVisible(false);
                    }
                }
            }
        });

        hrvContent.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                // Marks the list as loading before the request so it does not ask again while this
                // page is pending. The flag is cleared by loadMore's reply or by a newer search.
                hrvContent.setLoadingMore(true);
                loadMore();
                return true;
            }
        });

    }

    private void bindData() {
        keysBaseAdapter = new KeysBaseAdapter();
        hrvKeys.setAdapter(keysBaseAdapter);

        typeBaseAdapter = new TypeBaseAdapter();
        trvType.setAdapter(typeBaseAdapter);

        contentBaseAdapter = new ContentBaseAdapter();
        hrvContent.setAdapter(contentBaseAdapter);

    }

    /**
     * Each call takes a new id first, so any pending reply from an earlier search or loadMore
     * fails its id check. An empty word sends no request and shows txtNoData. Otherwise results
     * are hidden, the spinner is shown, and page goes back to 0 before the request is sent.
     */
    private void search() {
        final int id = ++searchId;
        // Clears any pending load-more flag, because the reply that would clear it will now be
        // dropped.
        hrvContent.setLoadingMore(false);
        String word = txtSearchWord.getText().toString();
        if (word.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
            // Paging stays off until a successful reply turns it on again, so onLoadMore cannot
            // fire for an old query.
            hrvContent.setHasMoreData(false);
            hrvContent.setVisibility(View.GONE);
        } else {
            // typePosition picks the category sent as the type parameter, so it must be a valid
            // index into searchTab.
            String type = MainDatasPresenter.getInstance().searchTab.get(typePosition).getName();
            page = 0;
            progressBar.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
            hrvContent.setHasMoreData(false);
            hrvContent.setVisibility(View.GONE);
            MainApp.getInstance().myOkHttp.get()
                    .url(Constants.search_media)
                    .params(Constants.getParams())
                    .addParam("name", word)
                    .addParam("page", String.valueOf(page))
                    .addParam("type",type)
                    .enqueue(new GsonResponseHandler<ResponseData<List<VideoContent>>>() {
                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            // Replies to superseded searches are dropped, and so are replies that
                            // arrive after onDestroy has bumped searchId.
                            if (id != searchId) {
                                return;
                            }
                            ToastUtil.showToast("搜索失败" + error_msg);
                            Log.e(TAG, "搜索失败:" + error_msg);
                            progressBar.setVisibility(View.GONE);
                            txtNoData.setVisibility(View.VISIBLE);
                            hrvContent.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(int statusCode, ResponseData<List<VideoContent>> response) {
                            if (id != searchId) {
                                return;
                            }
                            progressBar.setVisibility(View.GONE);
                            // Code 0 means success. The list is replaced, not appended to, and
                            // txtNoData shows when the reply held no items. A null data field, for
                            // example, leaves contents empty.
                            if (response.getCode() == 0) {
                                txtNoData.setVisibility(View.GONE);
                                contents.clear();
                                if (response.getData() != null && response.getData().size() > 0) {
                                    contents.addAll(response.getData());
                                }
                                txtNoData.setVisibility(contents.isEmpty() ? View.VISIBLE : View.GONE);
                                contentBaseAdapter.notifyDataSetChanged();
                                hrvContent.setVisibility(View.VISIBLE);
                                // Scrolls back to the first result and turns paging on, so
                                // reaching the end requests page 1 through loadMore.
                                hrvContent.scrollToPosition(0);
                                hrvContent.setHasMoreData(true);
                            } else {
                                // For a non-zero code the spinner is already hidden, and
                                // hrvContent stays hidden with paging off.
                                txtNoData.setVisibility(View.VISIBLE);
                                ToastUtil.showToast("搜索失败");
                                Log.e(TAG, "搜索失败:" + response.getMessage());
                            }
                        }
                    });

        }

    }

    /**
     * Reuses the current searchId instead of taking a new one, so its reply is applied only if no
     * search started in the meantime. page is raised before the request. The word and category are
     * read again from the views, and they still match the current search because any change to
     * them calls search first.
     */
    private void loadMore() {
        final int id = searchId;
        page++;
        String word = txtSearchWord.getText().toString();
        String type = MainDatasPresenter.getInstance().searchTab.get(typePosition).getName();
        MainApp.getInstance().myOkHttp.get()
                .url(Constants.search_media)
                .params(Constants.getParams())
                .addParam("name", word)
                .addParam("page", String.valueOf(page))
                .addParam("type",type)
                .enqueue(new GsonResponseHandler<ResponseData<List<VideoContent>>>() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        if (id != searchId) {
                            return;
                        }
                        ToastUtil.showToast("加载更多失败：" + error_msg);
                        hrvContent.setLoadingMore(false);
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseData<List<VideoContent>> response) {
                        if (id != searchId) {
                            return;
                        }
                        // hasMore stays false when a page comes back empty, which switches paging
                        // off. For example, pages 1 and 2 with items and an empty page 3 end
                        // paging after page 3.
                        boolean hasMore = false;
                        if (response.getCode() == 0) {
                            if (response.getData() != null && response.getData().size() > 0) {
                                hasMore = true;
                                contents.addAll(response.getData());
                                // Only the appended range is announced. With 20 items held and a
                                // page of 10 added, the start is 30 - 10 = 20 and the count is 10.
                                contentBaseAdapter.notifyItemRangeInserted(contents.size() - response.getData().size(), response.getData().size());
                            } else {
                                ToastUtil.showToast("没有更多数据了");
                            }
                            hrvContent.setHasMoreData(hasMore);
                        } else {
                            ToastUtil.showToast("加载更多失败：" + response.getMessage());
                        }
                        // Runs on every success path; failures clear the flag in onFailure, and a
                        // newer search clears it for a dropped reply, so the flag set in onLoadMore
                        // never stays on.
                        hrvContent.setLoadingMore(false);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Raising searchId makes every pending reply fail its id check, so no callback touches the
        // views after unbind nulls them.
        super.onDestroy();
        searchId++;
        ButterKnife.unbind(this);
    }

    /**
     * One tab per entry of searchTab. The entry equal to typePosition is bound as selected, which
     * is why onItemSelected rebinds both the old and the new position.
     */
    class TypeBaseAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_movie_type, parent, false);
            return new MovieTypeAdapter(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MovieTypeAdapter typeAdapter = ((MovieTypeAdapter) holder);
            typeAdapter.bindData(typePosition == position, MainDatasPresenter.getInstance().searchTab.get(position).getTitle());
        }

        @Override
        public int getItemCount() {
            return MainDatasPresenter.getInstance().searchTab.size();
        }
    }

    private class ContentBaseAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_movie_content, parent, false);
            return new MovieContentAdapter(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each result spans 4 rows and 3 columns. The cast expects hrvContent's items to carry
            // SpannableGridLayoutManager parameters.
            final SpannableGridLayoutManager.LayoutParams lp =
                    (SpannableGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            lp.rowSpan = 4;
            lp.colSpan = 3;
            holder.itemView.setLayoutParams(lp);


            MovieContentAdapter contentAdapter = ((MovieContentAdapter) holder);
            contentAdapter.bindData(contents.get(position));
        }

        @Override
        public int getItemCount() {
            return contents.size();
        }
    }

    private class KeysBaseAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_key, parent, false);
            return new SearchKeyAdapter(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each key fills a single grid cell. The cast expects SpannableGridLayoutManager
            // parameters, as in ContentBaseAdapter.
            final SpannableGridLayoutManager.LayoutParams lp =
                    (SpannableGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            lp.rowSpan = 1;
            lp.colSpan = 1;
            holder.itemView.setLayoutParams(lp);

            SearchKeyAdapter searchKeyAdapter = (SearchKeyAdapter) holder;
            searchKeyAdapter.bindData(allKeys[position]);
        }

        @Override
        public int getItemCount() {
            return allKeys.length;
        }
    }

}
