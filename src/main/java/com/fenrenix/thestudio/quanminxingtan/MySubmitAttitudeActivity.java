/*
 * Shows a paged list of the user's own attitude entries, with pull-to-refresh and loading of older
 * pages as the list is scrolled. Every load goes through loadAttitudes, which numbers each request
 * so that only the newest response changes state. Results are appended to the attitudes list,
 * which is then handed to the adapter. A pull clears that list and restarts with until 0, and
 * scrolling near the end asks for entries older than the last one shown. Once the refreshing flag
 * is set, scroll loading stops until the next pull clears it.
 */
package com.fenrenix.thestudio.quanminxingtan;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.api.ApiCallback;
import com.fenrenix.thestudio.api.ApiClient;
import com.fenrenix.thestudio.entity.UserAttitudeEntity;
import com.fenrenix.thestudio.ui.adapter.AttitudeAdapter;
import com.fenrenix.thestudio.ui.activity.base.BaseFragmentActivity;
import com.fenrenix.thestudio.widgets.RefreshHeader;
import com.fenrenix.library.util.EmptyUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class MySubmitAttitudeActivity extends BaseFragmentActivity {

    private TextView backButton;
    private ListView listView;
    private AttitudeAdapter adapter;

    private RefreshHeader refreshHeader;
    private PtrClassicFrameLayout ptrFrame;
    /**
     * Set true when a page comes back short or empty, and then blocks scroll loading until a
     * pull-to-refresh resets it.
     */
    private boolean refreshing;
    /**
     * True while a request is pending, so onScroll does not send a second request for the same
     * page.
     */
    private boolean loadingMore;
    private int pageSize = 20;
    private int requestSeq;
    /**
     * Pages are appended here in arrival order, and the ct of the last element is the cursor for
     * the next page.
     */
    private List<UserAttitudeEntity> attitudes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_userattitude);

        jumpToSplash();
        // initViews must run before initListeners, which uses the views and the adapter it
        // creates.
        initViews();
        initListeners();
    }

    private void jumpToSplash() {

    }

    private void initViews() {
        refreshHeader = new RefreshHeader(this);
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        View view = refreshHeader.getView();
        ptrFrame.setHeaderView(view);
        ptrFrame.addPtrUIHandler(refreshHeader);

        TextView tv_userattitude_info = (TextView) findViewById(R.id.tv_userattitude_info);

        backButton = (TextView) findViewById(R.id.tv_common_new_back);
        listView = (ListView) findViewById(R.id.lv_userattitude);
        adapter = new AttitudeAdapter(this, false);
        listView.setAdapter(adapter);
        tv_userattitude_info.setText("我发出的态度");
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
                // A pull may start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, listView, refreshHeader.getView());
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Clears the end-of-data flag and the rows before reloading, so the new first page
                // replaces the old data instead of being appended to it.
                refreshing = false;
                attitudes.clear();
                adapter.setData(attitudes);
                loadAttitudes(false, 0);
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
                if (!refreshing && !loadingMore && attitudes.size() > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                    // Asks for entries older than the last loaded one; if its ct is 1000, until is
                    // 999.
                    loadAttitudes(false, attitudes.get(attitudes.size() - 1).ct - 1);
                }
            }
        });

        // The first page is loaded with the progress bar shown; refresh and scroll loads pass
        // false.
        loadAttitudes(true, 0);
    }

    private void loadAttitudes(boolean isShowBar, long until) {
        // Each call raises the counter, and a callback whose seq no longer matches is dropped. For
        // example, a scroll load answered after a pull has started another request changes
        // nothing.
        final int seq = ++requestSeq;
        loadingMore = true;
        ApiClient.getInstance().getUserAttitudes(this, 0, 0L, until, pageSize, false, isShowBar, new ApiCallback.Callback() {
            @Override
            public void onFinish() {
                if (seq != requestSeq) {
                    return;
                }
                // Ends any pull animation, in each callback path that passes the seq check.
                ptrFrame.refreshComplete();
                loadingMore = false;
            }

            @Override
            public void onError(Exception e) {
                if (seq != requestSeq) {
                    return;
                }
                ptrFrame.refreshComplete();
                loadingMore = false;
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String result) {
                if (seq != requestSeq) {
                    return;
                }
                ptrFrame.refreshComplete();
                // An empty body or a literal empty JSON array is treated as the end of the data.
                if (!EmptyUtils.isEmpty(result) && !result.equals("[]")) {
                    List<UserAttitudeEntity> cmt_temp = new ArrayList<>();
                    try {
                        // If parsing throws, the error is only logged and cmt_temp stays empty,
                        // which the next check treats as a short page.
                        cmt_temp = JSON.parseArray(result, UserAttitudeEntity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Fewer than pageSize rows, for example 7 of 20, means no further page exists.
                    if (cmt_temp.size() < pageSize) {
                        refreshing = true;
                    }
                    if (!EmptyUtils.isEmpty(cmt_temp)) {
                        attitudes.addAll(cmt_temp);
                    }
                } else {
                    refreshing = true;
                }
                // The adapter is updated even when nothing was added, so a cleared list is still
                // shown as empty.
                adapter.setData(attitudes);
                loadingMore = false;
            }
        });
    }
}
