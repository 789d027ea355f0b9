/*
 * Shows a paged list of comments posted by the user stored in preferences, with pull-to-refresh
 * and loading of older pages as the list is scrolled. jumpToSplash reads the user id, initViews
 * wires the views, and initListeners attaches the handlers and starts the first load, in that
 * order. loadComments sends a request only when the user id is present and appends each returned
 * page to the comments list shown by the adapter. The noMoreData and loading flags decide whether
 * scrolling near the end may fetch more.
 */
package com.fenrenix.thestudio.quanminxingtan;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.api.ApiCallback;
import com.fenrenix.thestudio.api.ApiClient;
import com.fenrenix.thestudio.util.PrefUtil;
import com.fenrenix.thestudio.entity.UserCommentsEntity;
import com.fenrenix.thestudio.ui.adapter.CommentAdapter;
import com.fenrenix.thestudio.ui.activity.base.BaseFragmentActivity;
import com.fenrenix.thestudio.widgets.RefreshHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class MySubmitCmtActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView titleText,backButton;
    private ListView listView;
    private CommentAdapter adapter;

    private RefreshHeader refreshHeader;
    private PtrClassicFrameLayout ptrFrame;
    /**
     * Read once from preferences with an empty default; while it is empty, loadComments sends
     * nothing.
     */
    private String userId;
    /**
     * Set when a page comes back short or empty; only a pull-to-refresh clears it.
     */
    private boolean noMoreData;
    /**
     * True while a request is pending; both the pull handler and the scroll listener check it.
     */
    private boolean loading;
    private int pageSize = 20;
    private List<UserCommentsEntity> comments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_userattitude);

        // Must run before initListeners, because the first load and the pull handler both depend
        // on userId.
        jumpToSplash();
        initViews();
        initListeners();
    }

    private void jumpToSplash() {
        userId = PrefUtil.get("user_id", "");
    }

    private void initViews() {
        refreshHeader = new RefreshHeader(this);
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        View view = refreshHeader.getView();
        ptrFrame.setHeaderView(view);
        ptrFrame.addPtrUIHandler(refreshHeader);

        titleText = (TextView) findViewById(R.id.tv_userattitude_info);
        backButton = (TextView) findViewById(R.id.tv_common_new_back);
        listView = (ListView) findViewById(R.id.lv_userattitude);
        adapter = new CommentAdapter(this, false);
        listView.setAdapter(adapter);
    }

    private void initListeners() {
        titleText.setText("我发表的评论");
        backButton.setOnClickListener(this);

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, listView, refreshHeader.getView());
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A pull that starts while a request is pending is ended at once, keeping the
                // current rows and request.
                if (loading) {
                    ptrFrame.refreshComplete();
                    return;
                }
                noMoreData = false;
                comments.clear();
                adapter.setData(comments);
                loadComments(false, 0);
                // With no user id, loadComments sends nothing and no callback would end the pull,
                // so it is ended here.
                if (EmptyUtils.isEmpty(userId)) {
                    ptrFrame.refreshComplete();
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires once the last visible row reaches the one before the final row, e.g. first
                // 12 with 7 visible equals 20 - 1.
                if (!noMoreData && !loading && comments.size() > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                    // Asks for comments older than the last loaded one; if its ct is 1000, until
                    // is 999.
                    loadComments(false, comments.get(comments.size() - 1).ct - 1);
                }
            }
        });

        // The first page is loaded with the progress bar shown; later loads pass false.
        loadComments(true, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_common_new_back:
                finish();
                break;

        }
    }

    private void loadComments(boolean isShowBar, long until) {
        if (!EmptyUtils.isEmpty(userId)) {
            // Set before the request so the scroll listener, which fires often, cannot start a
            // second one.
            loading = true;
            ApiClient.getInstance().getUserComments(this, isShowBar, userId, pageSize, 0L, until, new ApiCallback.Callback() {
                @Override
                public void onFinish() {
                    ptrFrame.refreshComplete();
                    loading = false;
                }

                @Override
                public void onError(Exception e) {
                    ptrFrame.refreshComplete();
                    loading = false;
                    e.printStackTrace();
                }

                @Override
                public void onSuccess(String result) {
                    ptrFrame.refreshComplete();
                    // An empty body or a literal empty JSON array means there is no more data.
                    if (!EmptyUtils.isEmpty(result) && !result.equals("[]")) {
                        List<UserCommentsEntity> cmt_temp = new ArrayList<>();
                        try {
                            // If parsing throws, the error is only logged and cmt_temp stays
                            // empty, which then counts as a short page.
                            cmt_temp = JSON.parseArray(result, UserCommentsEntity.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Fewer than pageSize rows, for example 5 of 20, marks this as the last
                        // page.
                        if (cmt_temp.size() < pageSize) {
                            noMoreData = true;
                        }
                        if (!EmptyUtils.isEmpty(cmt_temp)) {
                            comments.addAll(cmt_temp);
                        }
                        // The adapter is only updated in this branch; on an empty response, the
                        // rows it already holds stay as they are.
                        adapter.setData(comments);
                    } else {
                        noMoreData = true;
                    }
                    loading = false;
                }
            });
        }
    }
}
