/*
 * Lists the fans of the user whose id arrives in the FANS_USER_ID extra, one page of size rows at
 * a time. setWidgetState starts the first request. Later pages load when the last row becomes
 * visible, and a pull refresh clears everything and restarts at page 1. getFansData appends each
 * page, parsed from the "data" array of the reply, to list and hands the whole list to the
 * adapter. isLoading blocks overlapping page requests, and isEnd stops paging once a short or
 * empty page arrives. Tapping a fan opens that user's home page for a result.
 */
package com.fenrenix.thestudio.ui.activity.friendmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.Lg;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.entity.UserEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.activity.myinfo.UserHomePageActivity2;
import com.fenrenix.thestudio.ui.adapter.FansMnageAdapter;

import java.util.ArrayList;
import java.util.List;

public class FansManageActivity extends BaseActivity {

    public static final String FANS_USER_ID = "fans_user_id";
    /**
     * Result code set when the back button closes the screen, so the caller can tell this screen
     * returned.
     */
    public static final int FANS_RESULT = 2001;
    /**
     * Request code for opening a fan's home page; onActivityResult reloads only when this code
     * comes back with result code 10003.
     */
    public static final int FOR_RESULT = 30001;

    private String user_id;

    private PullToRefreshListView act_friendmanage_lv;
    private TextView act_friendmanage_nomsg_tv;
    private View footer = null;

    private FansMnageAdapter adapter;
    private ListView lv_news;
    private List<UserEntity> list = new ArrayList<UserEntity>();

    private int page = 1;// 页数
    private int size = 20;// 每页条数
    /**
     * Starts true so the last-item listener cannot request page 2 before the first load finishes;
     * each callback of getFansData sets it back to false.
     */
    private boolean isLoading = true;
    /**
     * Set once a page comes back shorter than size, empty, or with an empty result; cleared only
     * by a pull refresh or the reload in onActivityResult.
     */
    private boolean isEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_friendmanage);

    }

    /**
     * @Description: 初始化标题
     */
    @Override
    protected void initHeader() {
        showLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(FANS_RESULT, intent);
                finish();
            }
        });

        setTitleTxt(R.string.her_fans);
    }

    /**
     * @Description: 初始化控件
     */
    @Override
    protected void initWidget() {
        // init data
        user_id = getIntent().getStringExtra(FANS_USER_ID);

        // init view
        act_friendmanage_lv = (PullToRefreshListView) findViewById(R.id.act_friendmanage_lv);
        act_friendmanage_nomsg_tv = (TextView) findViewById(R.id.act_friendmanage_nomsg_tv);

        footer = View.inflate(getApplicationContext(), R.layout.common_nomoremsg_footer, null);
        RelayoutViewTool.relayoutViewWithScale(footer, TheStudio.screenWidthScale);

        // setPullListView assigns lv_news, so it must run before the footer is attached below.
        setPullListView();

        // The footer row is added hidden and unselectable.
        footer.setVisibility(View.GONE);
        lv_news.addFooterView(footer, null, false);
    }

    /**
     * @Description: 设置控件状态
     */
    @Override
    protected void setWidgetState() {
        adapter = new FansMnageAdapter(this);
        lv_news.setAdapter(adapter);

        getFansData(true);
    }

    /**
     * @Description: pullTo刷新
     */
    private void setPullListView() {
        lv_news = act_friendmanage_lv.getRefreshableView();
        registerForContextMenu(lv_news);

        lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position p maps to list index p - 1, and the bound position <= list.size()
                // ignores rows past the last fan: with 20 fans, positions 1 to 20 open a page and
                // position 21 does nothing.
                if (!CheckUtil.isEmpty(list) && position <= list.size()) {
                    UserEntity userEntity = list.get(position - 1);

                    Intent intent = new Intent(FansManageActivity.this, UserHomePageActivity2.class);
                    intent.putExtra("user_id", userEntity.id);
                    // Opened for a result so onActivityResult can reload the list when that page
                    // returns result code 10003.
                    startActivityForResult(intent, FOR_RESULT);
                }
            }
        });

        act_friendmanage_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull refresh discards the loaded rows and restarts from page 1 with the
                // progress bar shown.
                list.clear();
                page = 1;
                isEnd = false;

                getFansData(true);
            }
        });

        act_friendmanage_lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {// ListView加载滑到最后一页，准备分页加载数据
                // 获取更多
                if (!isLoading && !isEnd) {
                    // page is raised before the request; a failed request lowers it again, so the
                    // next attempt asks for the same page.
                    page++;
                    getFansData(false);
                }
            }
        });
    }

    /**
     * @Description: 获取数据
     */
    private void getFansData(boolean isShowBar) {
        // Marking the load as running blocks further last-item requests until a callback arrives.
        isLoading = true;

        TheStudioLoading.getInstance().getUserFans(this, isShowBar, page, size, user_id, new TheStudioRequest.TheStudioRequestCallback() {
            @Override
            public void netWorkError() {
                isLoading = false;
                // Rolling back only above page 1 keeps page from reaching 0; a failed request for
                // page 3 leaves page at 2, so the next scroll asks for 3 again.
                if (page > 1) {
                    page--;
                }

                act_friendmanage_lv.onRefreshComplete();
                ToastUtil.toast("网络异常，请检查网络...");
            }

            @Override
            public void exception(Exception e) {
                isLoading = false;
                if (page > 1) {
                    page--;
                }

                act_friendmanage_lv.onRefreshComplete();
            }

            @Override
            public void requestSuccess(String result) {
                isLoading = false;

                act_friendmanage_lv.onRefreshComplete();
                Lg.d("==========", "===========result.toString=====>" + result.toString());
                if (!CheckUtil.isEmpty(result)) {
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.fromJson(result, JsonObject.class);

                    String moreDate = jsonObject.getAsJsonArray("data").toString();
                    // An empty "data" array marks the end and keeps the rows already loaded.
                    if (!CheckUtil.isEmpty(moreDate) && !moreDate.equals("[]")) {
                        List<UserEntity> friendslist = gson.fromJson(moreDate, new TypeToken<List<UserEntity>>() {
                        }.getType());

                        // A short page ends paging: with size 20, a page of 13 sets isEnd, while a
                        // full page of 20 lets one more request go out, which may return "[]".
                        if (friendslist.size() < size) {
                            isEnd = true;
                        }
                        // New rows are appended, so the list grows page by page until a refresh
                        // clears it.
                        list.addAll(friendslist);
                    }else {
                        isEnd = true;
                    }
                } else {
                    isEnd = true;
                }

                // The adapter receives the whole list on every success, even when nothing new was
                // added.
                adapter.resetData(list);

                // An empty list swaps the list view for the no-fans message.
                if (!CheckUtil.isEmpty(list)) {
                    act_friendmanage_lv.setVisibility(View.VISIBLE);
                    act_friendmanage_nomsg_tv.setVisibility(View.GONE);
                } else {
                    act_friendmanage_lv.setVisibility(View.GONE);
                    act_friendmanage_nomsg_tv.setVisibility(View.VISIBLE);
                    act_friendmanage_nomsg_tv.setText("暂无粉丝..");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads from page 1 without the progress bar, discarding the rows loaded so far.
        if (resultCode == 10003 && requestCode == FOR_RESULT) {
            list.clear();
            page = 1;//关注重新加载数据
            isEnd = false;

            getFansData(false);
        }
    }
}
