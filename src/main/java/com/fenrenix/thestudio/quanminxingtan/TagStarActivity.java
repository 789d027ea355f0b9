/*
 * Lets the user pick a star from a single list paged by a ct cursor, and returns the choice to the
 * caller. The list loads with no query when the screen is created, and each search restarts it for
 * the trimmed input. Each next page is requested with the ct of the last row shown, and searchSeq
 * drops responses from an earlier search. Picking a row writes its id and name into the TagEntity
 * received as "search_type_star" and returns it as "search_entity_star" with RESULT_OK.
 */
package com.fenrenix.thestudio.quanminxingtan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.api.ApiCallback;
import com.fenrenix.thestudio.api.ApiClient;
import com.fenrenix.thestudio.entity.KeywordEntity;
import com.fenrenix.thestudio.entity.TagEntity;
import com.fenrenix.thestudio.ui.adapter.StarAdapter;
import com.fenrenix.thestudio.ui.activity.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class TagStarActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TagEntity tagEntity;          //查找实体
    private ImageView backButton;
    private ImageView searchButton;
    private EditText searchInput;
    private ListView starListView;
    private RelativeLayout emptyLayout;
    private TextView emptyText;
    private StarAdapter starAdapter;
    /**
     * The rows loaded so far; each search clears it and each page adds to it.
     */
    private List<KeywordEntity> stars = new ArrayList<>();
    private int pageSize = 20;
    private boolean noMore;
    private boolean loading;
    private String keyword;
    /**
     * Bumped by each search; loadStars captures it so late responses are ignored in onSuccess.
     */
    private int searchSeq;
    //页面初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_searchtag);
        jumpToSplash();
        initViews();
        initListeners();

        // Requests the first page with an empty query and the progress bar shown.
        loadStars(0);
    }
    //初始化信息 主要是实体
    private void jumpToSplash() {

        tagEntity = (TagEntity) getIntent().getSerializableExtra("search_type_star");
    }

    //初始化控件
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_searchtag_back);
        searchButton = (ImageView) findViewById(R.id.iv_searchtag_do);
        searchInput = (EditText) findViewById(R.id.et_searchtag);
        // Uses the same layout as the tag screen, so the main list and the hint row have the tag
        // screen's ids.
        starListView = (ListView) findViewById(R.id.lv_searchtag);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_searchtag_other);
        emptyText = (TextView) findViewById(R.id.tv_searchtag_other);

        searchInput.setHint("选择你要标记的明星");
        starAdapter = new StarAdapter(this);
        starListView.setAdapter(starAdapter);
    }

    //点击事件
    private void initListeners() {
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点击搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    search();
                    return true;
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box hides the empty hint and shows the current list again without
                // reloading, so the rows from the last search stay.
                if (EmptyUtils.isEmpty(s.toString())) {
                    updateEmptyView(false);
                    starAdapter.setData(stars);
                }
            }
        });

        starListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (noMore || loading) return;
                if (stars.size() > 0) {
                    // Loads more once the last row is visible. until is one below the last row's
                    // ct, for example 500 gives 499.
                    if (firstVisibleItem + visibleItemCount > totalItemCount - 1) {
                        long until = stars.get(stars.size() - 1).ct - 1;
                        loadStars(until);
                    }
                }
            }
        });
        starListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // There is no header here, so position indexes stars directly.
                KeywordEntity entity = stars.get(position);
                tagEntity.id = entity.id;
                tagEntity.tag = entity.name;
                intent.putExtra("search_entity_star", tagEntity);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    //控件点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_searchtag_back:
                finish();//此种写法可直接终止当前页面
                break;
            case R.id.iv_searchtag_do:
                search();
                break;
        }
    }

    //搜索标签
    private void search(){
        // Unlike the tag screen, an empty query is searched too, which reloads the unfiltered
        // list. The sequence is bumped before clearing, so responses still in flight for the old
        // query are discarded.
        keyword = searchInput.getText().toString().trim();
        searchSeq++;
        stars.clear();
        loadStars(0);
    }

    //加载标签
    private void loadStars(long until){
        // until 0 asks for the first page and shows the progress bar; other values come from the
        // scroll listener as a ct cursor.
        loading = true;
        final int seq = searchSeq;
        String info = "";
        if (!EmptyUtils.isEmpty(keyword)){
            info = keyword.replace(" ","%20");
        }
        ApiClient.getInstance().searchKeywords(this, until == 0, info, 0, pageSize, until, new ApiCallback.Callback() {
            @Override
            public void onFinish() {
                loading = false;
            }

            @Override
            public void onError(Exception e) {
                loading = false;
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String result) {
                if (seq != searchSeq) return;
                loading = false;
                List<KeywordEntity> temp = null;
                if (EmptyUtils.isEmpty(result) && !result.equals("[]")) {
                    noMore = true;
                } else {
                    try {
                        temp = JSON.parseArray(result, KeywordEntity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (EmptyUtils.isEmpty(temp)) {
                        temp = new ArrayList<KeywordEntity>();
                    }
                    // A page with fewer than pageSize rows ends paging.
                    noMore = temp.size() < pageSize;
                    stars.addAll(temp);
                    if (EmptyUtils.isEmpty(stars)) {
                        stars = new ArrayList<KeywordEntity>();
                    }
                }
                // The empty hint is considered only for a non-empty query.
                if (!EmptyUtils.isEmpty(keyword)) {
                    updateEmptyView(EmptyUtils.isEmpty(stars) || stars.size() <= 0 ? true : false);
                }
                starAdapter.setData(stars);
            }
        });
    }

    //更新提示views
    private void updateEmptyView(boolean isShow) {
        // Swaps the list for the hint row and sets the hint's fixed text; when isShow is false,
        // the list is shown again.
        emptyLayout.setVisibility(isShow && !EmptyUtils.isEmpty(keyword) ? View.VISIBLE : View.GONE);
        starListView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        if (isShow) {
            String tStr = "暂时还没有TA 小全会马上添加";
            emptyText.setText(tStr);
        }
    }
}
