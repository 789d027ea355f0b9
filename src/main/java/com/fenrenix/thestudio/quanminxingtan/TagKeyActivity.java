/*
 * Lets the user pick a keyword tag and returns it to the calling screen. One layout holds two
 * lists. In history mode, a paged list of all tags sits under a header of saved history chips.
 * After a non-empty query is submitted, a second list shows search results paged by a ct cursor,
 * and an empty result offers to create the typed keyword. The loading and noMore flags are shared
 * by both scroll listeners, and searchSerial lets late search responses be dropped. Each way out
 * copies an id and a name into the TagEntity received from the caller and returns it as
 * "search_entity_key" with RESULT_OK.
 */
package com.fenrenix.thestudio.quanminxingtan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.api.ApiCallback;
import com.fenrenix.thestudio.api.ApiClient;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.KeywordEntity;
import com.fenrenix.thestudio.entity.TagEntity;
import com.fenrenix.thestudio.ui.adapter.KeywordAdapter;
import com.fenrenix.thestudio.ui.activity.base.BaseFragmentActivity;
import com.fenrenix.thestudio.ui.util.TextWidthUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键词标签页
 */
public class TagKeyActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Received from the launching intent; its id and tag are overwritten and it is sent back as
     * the result.
     */
    private TagEntity tagEntity;                  //标签实体
    private ImageView backButton;
    private ImageView searchButton;
    private EditText searchInput;
    private ListView tagListView;
    private ListView searchListView;
    private RelativeLayout otherLayout;
    private TextView otherText;
    private View headerView;                        //头部试图 用来展示历史记录和清除历史记录
    private LinearLayout historyLayout;
    private LinearLayout keyboardLayout;
    private LinearLayout clearLayout;
    private KeywordAdapter searchAdapter;
    private KeywordAdapter tagAdapter;
    /**
     * Search hits for the current keyword; each new search clears it and each cursor page adds to
     * it.
     */
    private List<KeywordEntity> searchResults = new ArrayList<KeywordEntity>();
    /**
     * Every tag shown in history mode, with pages from loadTags appended in order.
     */
    private List<KeywordEntity> tagResults = new ArrayList<KeywordEntity>();
    /**
     * Saved picks, stored as JSON under "search_history_keys" and drawn as chips in the header;
     * saveHistory keeps it to at most 10.
     */
    private List<KeywordEntity> historyTags = new ArrayList<KeywordEntity>();
    private int pageSize = 20;
    /**
     * 1-based page number for loadTags; the tag list's scroll listener advances it, and onError
     * rolls it back.
     */
    private int page = 1;
    /**
     * True while a request is in flight; both scroll listeners check it so the same page is not
     * requested twice.
     */
    private boolean loading;
    private String keyword;
    /**
     * Set when a page comes back shorter than pageSize, which stops further scroll loads; reset
     * each time the mode changes.
     */
    private boolean noMore;
    private boolean isHistoryMode = true;      //此模式下展示历史标签记录和全部标签
    /**
     * Bumped by each search; loadKeywords captures it so onSuccess can ignore responses meant for
     * an earlier query.
     */
    private int searchSerial;
    //页面初试化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_searchtag);
        // Must run before initViews, because refreshHistory there builds its chips from the
        // history read here.
        jumpToSplash();
        initViews();
        initListeners();
    }

    //获取上一个页面传来的信息
    private void jumpToSplash() {
        tagEntity = (TagEntity) getIntent().getSerializableExtra("search_type_key");
        // History is read only when the caller passed an entity; otherwise historyTags stays the
        // empty list it was initialised with.
        if (!EmptyUtils.isEmpty(tagEntity)) {
            String info = (String) Db4o.get("search_history_keys");
            if (!EmptyUtils.isEmpty(info)) {
                historyTags = JSON.parseArray(info, KeywordEntity.class);
            }
            // Falls back to an empty list so that later code can iterate over it and add to it.
            if (EmptyUtils.isEmpty(historyTags)) {
                historyTags = new ArrayList<KeywordEntity>();
            }
        }
    }

    //初始化控件
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_searchtag_back);
        searchButton = (ImageView) findViewById(R.id.iv_searchtag_do);
        searchInput = (EditText) findViewById(R.id.et_searchtag);
        tagListView = (ListView) findViewById(R.id.lv_searchtag);
        searchListView = (ListView) findViewById(R.id.lv_search);
        otherLayout = (RelativeLayout) findViewById(R.id.rl_searchtag_other);
        otherText = (TextView) findViewById(R.id.tv_searchtag_other);
        headerView = View.inflate(this,R.layout.item_headtag_keyborad,null);
        historyLayout = (LinearLayout) headerView.findViewById(R.id.ll_headtag_keyboard_his);
        keyboardLayout = (LinearLayout) headerView.findViewById(R.id.ll_headtag_keyboard);
        clearLayout = (LinearLayout) headerView.findViewById(R.id.ll_headtag_keyboard_clear);
        searchInput.setHint("写点什么吧");
        // Runs before the header is attached, so the chips are already laid out when the list
        // first appears.
        refreshHistory();
        tagAdapter = new KeywordAdapter(this);
        searchAdapter = new KeywordAdapter(this);
        // The header is added before setAdapter and is not selectable; it takes list position 0,
        // so the item click listener shifts positions by one.
        tagListView.addHeaderView(headerView,null,false);
        tagListView.setAdapter(tagAdapter);
        searchListView.setAdapter(searchAdapter);
    }

    //初始化点击事件
    private void initListeners() {
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        // Handles both the keyboard's search action and a hardware search key; returning true
        // consumes the event.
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
                // Clearing the box returns to history mode and resets the paging flags, which are
                // shared with the tag list; updateHintView(false) hides the add-keyword row.
                if (EmptyUtils.isEmpty(s.toString())) {
                    isHistoryMode = true;
                    noMore = false;
                    loading = false;
                    updateVisibility();
                    updateHintView(false);
                }

            }
        });
        tagListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads more once the last row is visible. For example, with rows 11 to 20 visible
                // out of 21, 11+10=21 > 20 triggers a load. totalItemCount also counts the header.
                if (noMore || loading) return;
                if (tagResults.size() > 0) {
                    if (firstVisibleItem + visibleItemCount > totalItemCount - 1) {
                        // This listener stays attached while searching, so it loads only in
                        // history mode.
                        if (isHistoryMode) {
                            page += 1;
                            loadTags(false);
                        }
                    }
                }
            }
        });
        searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (noMore || loading) return;
                if (searchResults.size() > 0) {
                    if (firstVisibleItem + visibleItemCount > totalItemCount - 1) {
                        if (!isHistoryMode) {
                            // Cursor paging asks for items older than the last one shown. For
                            // example, a last ct of 1000 gives until 999, so that item is not
                            // returned again.
                            long ct = searchResults.get(searchResults.size() - 1).ct - 1;
                            loadKeywords(ct);
                        }
                    }
                }
            }
        });
        tagListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KeywordEntity entity = null;
                // Position 0 is the header; a click there passes null, which finishes with
                // RESULT_OK and no entity.
                if (position > 0) {
                    //去除头部
                    entity = tagResults.get(position - 1);
                }
                selectKeyword(entity);
            }
        });
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KeywordEntity entity = searchResults.get(position);
                selectKeyword(entity);
            }
        });
        // Requests the first page of all tags, with the progress bar shown.
        loadTags(true);
    }

    //选择关键词
    private void selectKeyword(KeywordEntity keywordEntity) {
        // Writes the chosen keyword into tagEntity, records it in history and finishes. With a
        // null entity the result intent carries no extra and history is left untouched.
        Intent intent = new Intent();
        if (!EmptyUtils.isEmpty(keywordEntity)) {
            tagEntity.id = keywordEntity.id;
            tagEntity.tag = keywordEntity.name;
            intent.putExtra("search_entity_key",tagEntity);
            saveHistory(keywordEntity);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    //跟新页面可视情况
    private void updateVisibility() {
        // Shows the list that matches the current mode and always hides the add-keyword row;
        // updateHintView may show it again once results arrive.
        searchListView.setVisibility(isHistoryMode ? View.GONE : View.VISIBLE);
        tagListView.setVisibility(isHistoryMode ? View.VISIBLE : View.GONE);
        otherLayout.setVisibility(View.GONE);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_searchtag_other:

                // This row is visible only after a search that found nothing; it posts the typed
                // text as a new keyword.
                submitInput();
                break;
            case R.id.iv_searchtag_back:
                finish();
                break;
            case R.id.iv_searchtag_do:
                search();
                break;
            case R.id.ll_headtag_keyboard_clear:
                clearHistory();
                break;
        }
    }

    //查找
    private void search() {
        // Blank input is ignored and the mode stays as it is. Otherwise the method resets paging,
        // bumps searchSerial, clears old results and asks for the first page with until 0.
        keyword = searchInput.getText().toString().trim();

        if (!EmptyUtils.isEmpty(keyword)) {
            isHistoryMode = false;
            noMore = false;
            loading = false;
            searchSerial++;
            updateVisibility();
            searchResults.clear();
            loadKeywords(0);
        }
    }

    //展示历史搜索记录
    private void refreshHistory() {
        // Rebuilds the chips, wrapping them into horizontal rows. oW holds the width left in the
        // current row, and 0 means a new row must be opened with the screen width minus its left
        // margin.
        if (EmptyUtils.isEmpty(historyTags)) {
            //隐藏历史记录
            historyLayout.setVisibility(View.GONE);
            keyboardLayout.setVisibility(View.GONE);
            clearLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            keyboardLayout.setVisibility(View.VISIBLE);
            clearLayout.setVisibility(View.VISIBLE);
            keyboardLayout.removeAllViews();
            int allW = TheStudio.displayMetrics.widthPixels;
            int oW = 0;
            LinearLayout linearLayout = null;
            for (int i = 0; i < historyTags.size(); i++) {
                int lw = getResources().getDimensionPixelOffset(R.dimen.px34);
                int tpw = getResources().getDimensionPixelOffset(R.dimen.px44);
                int tH = getResources().getDimensionPixelOffset(R.dimen.px73);
                float textSize = getResources().getDimensionPixelOffset(R.dimen.px38);
                TextView textView = new TextView(this);
                KeywordEntity tag = historyTags.get(i);
                String tagName = "";
                if (!EmptyUtils.isEmpty(tag)) {
                    tagName = tag.name;
                }
                LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, tH);
                tvParams.setMargins(0, 0, lw, 0);
                textView.setLayoutParams(tvParams);
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine(true);
                textView.setPadding(tpw, 0, tpw, 0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.item_graykey_vol);
                textView.setText(tagName);

                if (oW == 0) {
                    linearLayout = new LinearLayout(this);
                    LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    llParams.setMargins(lw, 0, 0, lw);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setLayoutParams(llParams);

                    oW = allW - lw;
                }


                float tw = TextWidthUtil.measureWidth(this, tagName, (int) textSize);
                float tW = lw + tw + (tpw * 2);
                // A chip needs its right margin plus its text width plus both side paddings, and 4
                // extra pixels per chip already in the row are kept free. With 1000 left and
                // 300-wide chips: 1000>304, 700>308 and 400>312 all fit, leaving 100; the fourth
                // chip fails 100>316.
                if (oW > (linearLayout.getChildCount() + 1) * 4 + tW) {
                    linearLayout.addView(textView);

                    oW = (int) (oW - tW);
                    // A row that never overflows is attached here, at the final chip.
                    if (i == historyTags.size() - 1) {
                        //最后一个
                        keyboardLayout.addView(linearLayout);
                    }
                } else {
                    // The chip that fails the test is still added to the current row, which is
                    // then attached; oW=0 makes the next chip open a new row.
                    linearLayout.addView(textView);
                    keyboardLayout.addView(linearLayout);

                    oW = 0;
                }
                // Keeps the entity on the view so the click listener can read it back.
                textView.setTag(tag);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        KeywordEntity tag = (KeywordEntity) v.getTag();
                        // Copies only a non-empty name and id, and returns without calling
                        // saveHistory, so the history order stays the same.
                        if (!EmptyUtils.isEmpty(tag)) {
                            if (!EmptyUtils.isEmpty(tag.name)) {
                                tagEntity.tag = tag.name;
                            }
                            if (!EmptyUtils.isEmpty(tag.id)) {
                                tagEntity.id = tag.id;
                            }
                            intent.putExtra("search_entity_key", tagEntity);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
            }
        }
    }

    //清楚历史记录
    private void clearHistory() {
        // Replaces both the list and the stored value, then rebuilds the header from the new empty
        // list.
        historyTags = new ArrayList<KeywordEntity>();
        Db4o.put("search_history_keys", "");
        refreshHistory();
    }

    //保存历史记录
    private void saveHistory(KeywordEntity key) {
        if (EmptyUtils.isEmpty(historyTags)) {
            historyTags = new ArrayList<KeywordEntity>();
        }
        // Duplicates are matched by id; an entry that is already present keeps its position and is
        // not moved to the end.
        boolean isHas = false;
        //去重
        for (int i = 0; i < historyTags.size(); i++) {
            if (historyTags.get(i).id.equals(key.id)) {
                isHas = true;
            }
        }
        if (!isHas) {
            historyTags.add(key);
        }
        //最多存储10个历史
        if (historyTags.size() > 10) {
            // Each call adds at most one entry, so removing the oldest, at index 0, trims a full
            // list back to 10.
            historyTags.remove(0);
        }
        String info = JSON.toJSONString(historyTags);
        Db4o.put("search_history_keys", info);
    }

    //加载标签
    private void loadTags(boolean isShowBar) {
        // Requests page `page` of pageSize tags. loading is set first so that scroll events during
        // the request are ignored.
        loading = true;

        ApiClient.getInstance().searchKeywordTags(this, isShowBar, page, pageSize, new ApiCallback.Callback() {
            @Override
            public void onFinish() {
                loading = false;
            }

            @Override
            public void onError(Exception e) {
                loading = false;
                // Undoes the scroll listener's increment so the same page is requested again on
                // the next scroll.
                if (page > 1) page -= 1;
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String result) {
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
                    // A short page marks the end: 20 items leaves paging open, while 13 sets
                    // noMore.
                    noMore = temp.size() >= pageSize ? false : true;
                    tagResults.addAll(temp);
                    if (EmptyUtils.isEmpty(tagResults)) {
                        tagResults = new ArrayList<KeywordEntity>();
                    }
                }
                // The adapter receives the whole accumulated list, not only the new page.
                tagAdapter.setData(tagResults);
            }
        });
    }

    //查找标签
    private void loadKeywords(long until) {
        // until 0 asks for the first page and shows the progress bar; any other value is the ct
        // cursor passed by the scroll listener.
        loading = true;
        String info = "";
        if (!EmptyUtils.isEmpty(keyword)){
            // Spaces in the query are sent as %20.
            info = keyword.replace(" ","%20");
        }
        final int serial = searchSerial;
        ApiClient.getInstance().searchKeywords(this, until == 0, info, 2, pageSize, until, new ApiCallback.Callback() {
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
                // Drops a response that belongs to an older query, so results for two keywords are
                // never mixed.
                if (serial != searchSerial) return;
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
                    noMore = temp.size() >= pageSize ? false : true;
                    searchResults.addAll(temp);
                    if (EmptyUtils.isEmpty(searchResults)) {
                        searchResults = new ArrayList<KeywordEntity>();
                    }
                }
                // Passes true, which shows the add-keyword row, only when the search found
                // nothing.
                if (!EmptyUtils.isEmpty(keyword)) {
                    updateHintView(EmptyUtils.isEmpty(searchResults) || searchResults.size() <= 0 ? true : false);
                }
                searchAdapter.setData(searchResults);
            }
        });
    }

    //更新试图提示
    private void updateHintView(boolean isShow) {
        // The row appears only when isShow is true and a keyword is set; in history mode the
        // search list stays hidden even when isShow is false.
        otherLayout.setVisibility(isShow && !EmptyUtils.isEmpty(keyword) ? View.VISIBLE : View.GONE);
        searchListView.setVisibility(isShow || isHistoryMode ? View.GONE : View.VISIBLE);
        if (isShow) {
            String key="添加关键词:";
            otherText.setText(key+keyword);
        }
    }

    //添加标签
    private void submitInput() {
        // Sends the trimmed input with spaces as %20. On a non-empty response, that text becomes
        // the tag id, and the returned name keeps the %20 encoding.
        String info = searchInput.getText().toString().trim();
        if (!EmptyUtils.isEmpty(info)){
            info = info.replace(" ","%20");
        }else {
            info = "";
        }
        final String info0 = info;
        ApiClient.getInstance().submitKeyword(this, info, "", 2, "", new ApiCallback.Callback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String result) {
                // An empty response leaves the screen open.
                if (!EmptyUtils.isEmpty(result)) {
                    Intent intent = new Intent();
                    tagEntity.tag = info0;
                    tagEntity.id = result;
                    intent.putExtra("search_entity_key", tagEntity);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
