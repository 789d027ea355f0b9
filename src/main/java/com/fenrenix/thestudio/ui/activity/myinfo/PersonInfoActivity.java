package com.fenrenix.thestudio.ui.activity.myinfo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrenix.library.net.FileCallback;
import com.fenrenix.library.net.FileUpLoad;
import com.fenrenix.library.ui.util.KeyboardListenRelativeLayout;
import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.ImageUtil;
import com.fenrenix.library.util.Lg;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.ChoosePicEntity;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.entity.NewsReleaseEntity;
import com.fenrenix.thestudio.entity.UnCmtEntity;
import com.fenrenix.thestudio.entity.UnreadMsgEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.activity.HomeActivity;
import com.fenrenix.thestudio.ui.activity.home.NewsDetailsActivity2;
import com.fenrenix.thestudio.ui.activity.pic.ChoosePicsActivity;
import com.fenrenix.thestudio.ui.activity.pic.PreviewActivity;
import com.fenrenix.thestudio.ui.adapter.PersonInfoCmtAdapter;
import com.fenrenix.thestudio.ui.adapter.PersonInfoMsgAdapter;
import com.fenrenix.thestudio.ui.util.DialogUtil;
import com.fenrenix.thestudio.ui.util.PictureUtil;
import com.fenrenix.thestudio.ui.util.TheImgUtil;
import com.fenrenix.thestudio.util.CommonUtil;
import com.fenrenix.thestudio.util.KvDbUtil;
import com.fenrenix.thestudio.util.SqliteUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PersonInfoActivity extends BaseActivity implements OnClickListener {
    private ImageView iv_act_personinfo_info, iv_act_personinfo_comments;
    private ImageView iv_act_personinfo_info_c, iv_act_personinfo_comments_c;
    private RelativeLayout ll_act_personinfo_info;
    private RelativeLayout ll_act_personinfo_comments;
    private TextView tv_act_personinfo_info, tv_act_personinfo_comments;
    private PullToRefreshListView lv_act_personinfo;
    private ImageView iv_news_details_camera;//相机
    private ImageView iv_news_details_picture;//相册
    private LinearLayout ll_news_details_picture;//相册
    private LinearLayout ll_news_detail_sendall;//小键盘上面的布局
    private LinearLayout ll_news_detail_pics;
    private LinearLayout ll_news_detail_bottom;//底部布局


    private PersonInfoMsgAdapter msgAdapter;
    private PersonInfoCmtAdapter cmtAdapter;
    private View footer;
    private TextView tv_act_personinfo_noinfo;
    private RelativeLayout ll_userhomepage_menu;
    private LinearLayout ll_userhomepage_menua;
    private LinearLayout ll_userhomepage_replay;
    private LinearLayout ll_userhomepage_scan;
    /**
     * Values of state, which selects the list, title and tab highlight.
     */
    public static final int INFO = 1001;
    public static final int COMMENTS = 1002;
    private int state = INFO;

    /**
     * Request codes for the screens started from here and matched in onActivityResult.
     */
    public static final int PER_REQUEST_CODE = 1098;
    public static final int PER_PIC = 1101;
    public static final int PER_MAX = 1102;
    public static final int PER_CAM = 1103;
    public static final int PER_STATE = 1011;
    public static final int PERSON_IMGS = 1114;

    private InputMethodManager inputMethodManager;
    private TextView tv_news_details_send;
    private EditText act_news_details_txt_content;
    private LinearLayout ll_news_details_txt_attention;
    private TextView act_news_details_txt_attention;
    private LinearLayout act_news_details_llayout_send;
    private ImageView iv_news_details_llayout_send;
    private TextView tv_news_details_llayout_send;
    private View v_news_detail_sendall;
    private KeyboardListenRelativeLayout kl_personinfo_all;
    private ListView lv;
    private boolean isShowKeyBoard;
    private NewsEntity newsEntity;
    private List<UnCmtEntity> db4o_ucmt = new ArrayList<UnCmtEntity>();
    private List<UnreadMsgEntity> db4o_umsg = new ArrayList<UnreadMsgEntity>();
    private int cmt_num = 0, msg_num = 0;

    public static final String PERSON_UNT_NUM = "person_un_num";
    public static final String PERSON_UN_CMT_NUM = "person_un_cmt_num";
    private int type = 0, un_cmt_num = 0, un_num = 0;

    private List<NewsReleaseEntity> cmt_imgs = new ArrayList<NewsReleaseEntity>();
    private String imageFileName, send_content;
    private List<String> img = new ArrayList<String>();
    /**
     * Maximum comment length in characters, enforced while typing and again in checkInfo.
     */
    private int maxnum = 500;//限制输入的字数
    private String toUid = "", toName = "";
    /**
     * Unsent reply drafts, keyed by comment id.
     */
    private Map<String, String> map = new HashMap<String, String>();
    public final static String PI_TYPE = "personinfo_type";

    public final static String PI_MSG = "personinfo_msg";
    public final static String PI_CMT = "personinfo_cmt";
    private boolean toSysInfo = false;
    private final int RECODE_INFO = 3100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isInit and the intent extras are set before super.onCreate so they are already in place
        // for the first onResume.
        isInit = true;
        // Cleared here so onResume opens the keyboard only when isEdit was set while this screen
        // was in the background.
        NewsDetailsActivity2.isEdit = false;
        type = getIntent().getIntExtra(PI_TYPE, 0);
        // The tab is chosen from the extras once; a later resume keeps the tab the user picked.
        if (type == 0) {
            state = INFO;
        } else {
            state = COMMENTS;
        }
        un_cmt_num = getIntent().getIntExtra(PERSON_UN_CMT_NUM, 0);
        un_num = getIntent().getIntExtra(PERSON_UNT_NUM, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_personinfo);
        try {
            Db4o.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // A non-zero unread total overrides the tab chosen from PI_TYPE. If every unread item is a
        // comment the comments tab opens, otherwise the messages tab opens. Example: un_num 5 and
        // un_cmt_num 5 gives COMMENTS; 5 and 2 gives INFO.
        if (un_num != 0) {
            if (un_cmt_num == un_num) {
                state = COMMENTS;
            } else {
                state = INFO;
            }
        }
        if (un_cmt_num > 0) {
            iv_act_personinfo_comments_c.setVisibility(View.VISIBLE);
        }
        // The counts are zeroed so that the override applies only to the first resume after the
        // activity is created.
        un_num = 0;
        un_cmt_num = 0;
        if (NewsDetailsActivity2.isEdit) {
            showKeyBoard();
            NewsDetailsActivity2.isEdit = false;
        }
        // The tab content is loaded only on the first resume. isInit is static, so its value is
        // shared by every instance of this activity.
        if (isInit) {
            changeState();
            isInit = false;
        }
        super.onResume();
    }

    @Override
    protected void initHeader() {
        showLeftButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When TheStudio.isReset is set, the home screen is started before finishing, and
                // the flag is cleared so this happens only once.
                if (TheStudio.isReset) {
                    TheStudio.isReset = false;
                    hideKeyBoard();
                    Intent intent = new Intent(PersonInfoActivity.this, HomeActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });

        setTitleTxt(R.string.act_personinfo_myinfo);
        showRightButton(R.string.act_personinfo_clear, "130x60", 1, new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().showDialog(PersonInfoActivity.this, "清空消息", "确定清空目前的消息记录", "否", "是", new DialogUtil.DialogUtilListener() {
                    @Override
                    public void leftBtn() {
                    }

                    @Override
                    public void rightBtn() {
                        doClear();
                    }
                });
            }
        });
    }

    @Override
    protected void initWidget() {
        kl_personinfo_all = (KeyboardListenRelativeLayout) findViewById(R.id.kl_personinfo_all);
        act_news_details_txt_attention = (TextView) findViewById(R.id.act_news_details_txt_attention);
        act_news_details_txt_content = (EditText) findViewById(R.id.act_news_details_txt_content);
        act_news_details_llayout_send = (LinearLayout) findViewById(R.id.act_news_details_llayout_send);
        iv_news_details_llayout_send = (ImageView) findViewById(R.id.iv_news_details_llayout_send);
        tv_news_details_llayout_send = (TextView) findViewById(R.id.tv_news_details_llayout_send);
        ll_news_detail_bottom = (LinearLayout) findViewById(R.id.ll_news_detail_bottom);
        ll_news_details_txt_attention = (LinearLayout) findViewById(R.id.ll_news_details_txt_attention);
        ll_news_detail_sendall = (LinearLayout) findViewById(R.id.ll_news_detail_sendall);
        ll_news_detail_pics = (LinearLayout) findViewById(R.id.ll_news_detail_pics);
        v_news_detail_sendall = findViewById(R.id.v_news_detail_sendall);
        iv_news_details_camera = (ImageView) findViewById(R.id.iv_news_details_camera);
        iv_news_details_picture = (ImageView) findViewById(R.id.iv_news_details_picture);
        ll_news_details_picture = (LinearLayout) findViewById(R.id.ll_news_details_picture);
        tv_news_details_send = (TextView) findViewById(R.id.tv_news_details_send);
        inputMethodManager = (InputMethodManager) act_news_details_txt_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        ll_act_personinfo_info = (RelativeLayout) findViewById(R.id.ll_act_personinfo_info);
        iv_act_personinfo_info = (ImageView) findViewById(R.id.iv_act_personinfo_info);
        tv_act_personinfo_info = (TextView) findViewById(R.id.tv_act_personinfo_info);
        ll_act_personinfo_comments = (RelativeLayout) findViewById(R.id.ll_act_personinfo_comments);
        iv_act_personinfo_comments = (ImageView) findViewById(R.id.iv_act_personinfo_comments);
        tv_act_personinfo_comments = (TextView) findViewById(R.id.tv_act_personinfo_comments);
        lv_act_personinfo = (PullToRefreshListView) findViewById(R.id.lv_act_personinfo);
        tv_act_personinfo_noinfo = (TextView) findViewById(R.id.tv_act_personinfo_noinfo);
        ll_userhomepage_menu = (RelativeLayout) findViewById(R.id.ll_userhomepage_menu);
        ll_userhomepage_menua = (LinearLayout) findViewById(R.id.ll_userhomepage_menua);
        ll_userhomepage_replay = (LinearLayout) findViewById(R.id.ll_userhomepage_replay);
        ll_userhomepage_scan = (LinearLayout) findViewById(R.id.ll_userhomepage_scan);
        iv_act_personinfo_info_c = (ImageView) findViewById(R.id.iv_act_personinfo_info_c);
        iv_act_personinfo_comments_c = (ImageView) findViewById(R.id.iv_act_personinfo_comments_c);
        footer = View.inflate(getApplicationContext(), R.layout.common_listview_footer, null);
        RelayoutViewTool.relayoutViewWithScale(footer, TheStudio.screenWidthScale);
        footer.setVisibility(View.GONE);
        lv = lv_act_personinfo.getRefreshableView();
        registerForContextMenu(lv);

        ll_news_detail_sendall.setVisibility(View.GONE);
        act_news_details_txt_attention.setVisibility(View.GONE);
        act_news_details_llayout_send.setVisibility(View.GONE);
        ll_news_detail_sendall.requestLayout();
        msgAdapter = new PersonInfoMsgAdapter(this, new PersonInfoMsgAdapter.PersonInfoListener() {
            @Override
            public void doItem(int position) {
                // msg_num records the tapped row so the result from SystemNoticeActivity can
                // replace that same entry.
                msg_num = position;
                if (CheckUtil.isEmpty(db4o_umsg)) return;
                UnreadMsgEntity unreadMsgEntity = db4o_umsg.get(position);
                boolean isnew = false;
                // The message is marked read and saved before SystemNoticeActivity opens. info_new
                // tells that screen whether it was unread when tapped.
                if (unreadMsgEntity.isNew) {
                    isnew = true;
                    unreadMsgEntity.isNew = false;
                    db4o_umsg.get(position).isNew = false;
                    saveMsgData(db4o_umsg);
                    msgAdapter.resData(db4o_umsg);
                }
                // toSysInfo stops the fallback branch of onActivityResult from reopening the
                // keyboard when returning from SystemNoticeActivity.
                toSysInfo = true;
                Intent intent = new Intent(PersonInfoActivity.this, SystemNoticeActivity.class);
                intent.putExtra("info_uid", unreadMsgEntity.from.id);
                intent.putExtra("info_tip", unreadMsgEntity.tp);
                intent.putExtra("info_name", unreadMsgEntity.from.nick);
                intent.putExtra("info_entity", unreadMsgEntity);
                intent.putExtra("info_new", isnew);
                startActivityForResult(intent, RECODE_INFO);
            }

            @Override
            public void doInItemIcon(int position) {

            }

            @Override
            public void doDel(int position) {
                db4o_umsg.remove(position);
                saveMsgData(db4o_umsg);
                msgAdapter.resData(db4o_umsg);
            }
        });
        cmtAdapter = new PersonInfoCmtAdapter(this, new PersonInfoCmtAdapter.PersonInfoListener() {
            @Override
            public void doItem(int position) {
                // Tapping a comment only records it as the reply target and shows the action menu.
                // The reply and view actions both work on this selection.
                if (CheckUtil.isEmpty(db4o_ucmt)) return;
                from_uncmtEntity = db4o_ucmt.get(position);
                newsEntity = from_uncmtEntity.news;

                toUid = from_uncmtEntity.from.id;
                toName = from_uncmtEntity.from.nick;
                act_news_details_txt_content.setHint("回复" + toName + ":");
                // cmt_num is the index doReaded writes back to, so it must match
                // from_uncmtEntity's position in db4o_ucmt.
                cmt_num = position;
                ll_userhomepage_menu.setVisibility(View.VISIBLE);
            }

            @Override
            public void doInItemIcon(int position) {

            }

            @Override
            public void doDel(int position) {
                db4o_ucmt.remove(position);
                saveCmtData(db4o_ucmt);
                cmtAdapter.resData(db4o_ucmt);
            }
        });

    }

    @Override
    protected void setWidgetState() {
        ll_news_detail_bottom.setOnClickListener(this);
        iv_news_details_camera.setOnClickListener(this);
        iv_news_details_picture.setOnClickListener(this);
        tv_news_details_send.setOnClickListener(this);
        v_news_detail_sendall.setOnClickListener(this);
        ll_act_personinfo_info.setOnClickListener(this);
        ll_act_personinfo_comments.setOnClickListener(this);
        ll_userhomepage_menu.setOnClickListener(this);
        ll_userhomepage_menua.setOnClickListener(this);
        ll_userhomepage_replay.setOnClickListener(this);
        ll_userhomepage_scan.setOnClickListener(this);

        lv.setAdapter(msgAdapter);
        setTitleTxt(R.string.act_personinfo_myinfo);
        iv_act_personinfo_info.setSelected(true);
        tv_act_personinfo_info.setTextColor(getResources().getColor(R.color.white));
        iv_act_personinfo_comments.setSelected(false);
        tv_act_personinfo_comments.setTextColor(getResources().getColor(R.color.act_myinfo_text));

        lv_act_personinfo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh reloads only the tab that is currently shown.
                if (state == INFO) {
                    getMsgList(false);
                } else {
                    getCmtList(false);
                }
            }
        });
        kl_personinfo_all.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
            @Override
            public void onKeyboardStateChanged(int keyboardState) {
                switch (keyboardState) {
                    case -3://键盘弹出
                        isShowKeyBoard = true;
                        // A height drop under 200 pixels between the screen and this layout is not
                        // treated as an open keyboard.
                        if (TheStudio.displayMetrics.heightPixels - kl_personinfo_all.getHeight() < 200)
                            isShowKeyBoard = false;
                        changeKeyboardState();
                        break;
                    case -2://键盘收起
                        isShowKeyBoard = false;
                        changeKeyboardState();
                        break;
                }
            }
        });
        act_news_details_txt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    tv_news_details_send.setBackgroundResource(R.drawable.item_click_attention);
                    tv_news_details_send.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv_news_details_send.setBackgroundResource(R.drawable.item_newsinfo_commit_default);
                    tv_news_details_send.setTextColor(getResources().getColor(R.color.act_news_details_txt_input2));
                }
                // Text past maxnum is cut off. The delete fires this watcher once more at exactly
                // maxnum characters, which does not trigger another cut. Example: pasting 520
                // characters leaves 500.
                if (s.length() > maxnum) {
                    s.delete(maxnum, s.length());
                    ToastUtil.toast("字数达到限制了~");
                }
            }
        });


    }

    private void changeKeyboardState() {
        // hideKeyBoard makes the field non-focusable, so a late "shown" event after it does not
        // bring the send bar back.
        if (isShowKeyBoard && act_news_details_txt_content.isFocusable()) {
            ll_news_detail_sendall.setVisibility(View.VISIBLE);
            ll_news_detail_sendall.requestLayout();
            ll_news_detail_pics.setVisibility(View.VISIBLE);
            v_news_detail_sendall.setVisibility(View.VISIBLE);
            ll_userhomepage_menu.setVisibility(View.GONE);
        } else {
            ll_news_detail_sendall.setVisibility(View.GONE);
            // When the keyboard closes, the unsent text is kept as a draft under the selected
            // comment's id. setComData restores it on the next reply to the same comment.
            if (!CheckUtil.isEmpty(act_news_details_txt_content) && !CheckUtil.isEmpty(from_uncmtEntity)) {
                map.put(from_uncmtEntity.id, act_news_details_txt_content.getText().toString());
            }
        }
    }


    /**
     * 获得系统消息
     */
    private void getMsgList(boolean isShowBar) {
        TheStudioLoading.getInstance().getUnReadmsgList(this, isShowBar, new TheStudioRequest.TheStudioRequestCallback() {
            @Override
            public void netWorkError() {
                lv_act_personinfo.onRefreshComplete();
            }

            @Override
            public void exception(Exception e) {
                lv_act_personinfo.onRefreshComplete();
            }

            @Override
            public void requestSuccess(String result) {
                Lg.d("PersonInfoActivity", "result==" + result);
                List<UnreadMsgEntity> list_umsg = new ArrayList<UnreadMsgEntity>();
                lv_act_personinfo.onRefreshComplete();
                if (!CheckUtil.isEmpty(result) && !result.equals("[]")) {
                    List<UnreadMsgEntity> temp_umsg = new Gson().fromJson(result, new TypeToken<List<UnreadMsgEntity>>() {
                    }.getType());
                    for (int k = 0; k < temp_umsg.size(); k++) {
                        UnreadMsgEntity unreadMsgEntity = temp_umsg.get(k);
                        unreadMsgEntity.isNew = true;
                        temp_umsg.set(k, unreadMsgEntity);
                    }
                    list_umsg.addAll(temp_umsg);

                    // Merge rule: server entries come first and are all marked new, then every
                    // cached entry whose sender id matches no server entry is appended. A cached
                    // entry from a sender who also appears in the server reply is dropped.
                    // Example: cached [A, B], server [B', C] gives [B', C, A].
                    if (!CheckUtil.isEmpty(db4o_umsg)) {
                        for (int i = 0; i < db4o_umsg.size(); i++) {
                            boolean exists = false;
                            for (int j = 0; j < temp_umsg.size(); j++) {
                                if (db4o_umsg.get(i).from.id.equals(temp_umsg.get(j).from.id)) {
                                    exists = true;
                                }
                            }
                            if (!exists) {
                                list_umsg.add(db4o_umsg.get(i));
                            }
                        }
                    }
                    db4o_umsg = list_umsg;
                    saveMsgData(db4o_umsg);

                    if (!CheckUtil.isEmpty(db4o_umsg)) {
                        msgAdapter.resData(db4o_umsg);
                    }
                }
                setMsgNothing();
            }


        });
    }

    private void setMsgNothing() {
        if (CheckUtil.isEmpty(db4o_umsg)) {
            tv_act_personinfo_noinfo.setVisibility(View.VISIBLE);
            tv_act_personinfo_noinfo.setText("暂时还没有消息");
        } else {
            tv_act_personinfo_noinfo.setVisibility(View.GONE);
        }
    }

    private UnCmtEntity from_uncmtEntity;
    public static boolean isInit;

    /**
     * 获得评论
     */
    private void getCmtList(boolean isShowBar) {
        iv_act_personinfo_comments_c.setVisibility(View.GONE);
        TheStudioLoading.getInstance().getUnReadcmtList(this, isShowBar, new TheStudioRequest.TheStudioRequestCallback() {
            @Override
            public void netWorkError() {
                lv_act_personinfo.onRefreshComplete();
                setCmtNothing();
            }

            @Override
            public void exception(Exception e) {
                lv_act_personinfo.onRefreshComplete();
                setCmtNothing();
            }

            @Override
            public void requestSuccess(String result) {
                List<UnCmtEntity> list_ucmt = new ArrayList<UnCmtEntity>();
                lv_act_personinfo.onRefreshComplete();
                // A null, empty or "[]" reply leaves the cached list untouched and unsaved, so the
                // cache only grows or updates on a non-empty reply.
                if (!CheckUtil.isEmpty(result) && !result.equals("[]")) {
                    List<UnCmtEntity> temp_ucmt = new Gson().fromJson(result, new TypeToken<List<UnCmtEntity>>() {
                    }.getType());

                    for (int k = 0; k < temp_ucmt.size(); k++) {
                        UnCmtEntity unCmtEntity = temp_ucmt.get(k);
                        unCmtEntity.isnew = true;
                        temp_ucmt.set(k, unCmtEntity);
                    }
                    list_ucmt.addAll(temp_ucmt);
                    // Same merge as for messages, but entries are matched by comment id instead of
                    // sender id. Cached comments missing from the server reply are kept after the
                    // new ones.
                    if (!CheckUtil.isEmpty(db4o_ucmt)) {
                        for (int i = 0; i < db4o_ucmt.size(); i++) {
                            boolean exists = false;
                            for (int j = 0; j < temp_ucmt.size(); j++) {
                                if (db4o_ucmt.get(i).id.equals(temp_ucmt.get(j).id)) {
                                    exists = true;
                                }
                            }
                            if (!exists) {
                                list_ucmt.add(db4o_ucmt.get(i));
                            }
                        }
                    }

                    db4o_ucmt = list_ucmt;
                    saveCmtData(db4o_ucmt);
                    if (!CheckUtil.isEmpty(db4o_ucmt)) {
                        cmtAdapter.resData(db4o_ucmt);
                    }

                }
                setCmtNothing();

            }
        });
    }

    private void setCmtNothing() {
        if (CheckUtil.isEmpty(db4o_ucmt)) {
            tv_act_personinfo_noinfo.setVisibility(View.VISIBLE);
            tv_act_personinfo_noinfo.setText("暂时还没有评论或回复");
        } else {
            tv_act_personinfo_noinfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_act_personinfo_info://系统消息
                state = INFO;
                changeState();
                break;
            case R.id.ll_act_personinfo_comments://未评论信息
                state = COMMENTS;
                changeState();
                break;
            case R.id.ll_userhomepage_menu:
                ll_userhomepage_menu.setVisibility(View.GONE);
                break;
            case R.id.ll_userhomepage_replay:
                doReaded();
                setComData();
                showKeyBoard();
                break;
            case R.id.ll_userhomepage_scan:
                if (CheckUtil.isEmpty(from_uncmtEntity)) return;
                doReaded();
                NewsEntity newsEntity1 = from_uncmtEntity.news;
                if (CheckUtil.isEmpty(newsEntity1)) return;

                // The news item is recorded before opening. redirectLocation 1 with a URL opens
                // the browser, and anything else opens the detail screen by id.
                SqliteUtil.getInstance().toAddNews(this, newsEntity1);
                if (newsEntity1.redirectLocation == 1 && !CheckUtil.isEmpty(newsEntity1.redirectUrl)) {
                    CommonUtil.toBrowser(this, newsEntity1.redirectUrl);
                } else {
                    Intent intenta = new Intent(this, NewsDetailsActivity2.class);
                    intenta.putExtra("pass_data_news_id", newsEntity1.id);
                    startActivity(intenta);
                }
                ll_userhomepage_menu.setVisibility(View.GONE);
                break;
            case R.id.v_news_detail_sendall:
                hideKeyBoard();
                break;
            case R.id.iv_news_details_camera:
                hideKeyBoard();
                toCrameView(PER_CAM);
                break;
            case R.id.iv_news_details_picture:
                hideKeyBoard();
                Intent intent = new Intent(this, ChoosePicsActivity.class);
                intent.putExtra("third_select_pics", (Serializable) list_pics);
                intent.putExtra("from_pics_num", 3);
                startActivityForResult(intent, PERSON_IMGS);
                break;
            case R.id.tv_news_details_send:
                String info = act_news_details_txt_content.getText().toString();
                if (!CheckUtil.isEmpty(info)) {
                    // newsEntity is set only when a comment is tapped, so sending needs a selected
                    // comment as well as text.
                    if (!CheckUtil.isEmpty(newsEntity) && !CheckUtil.isEmpty(newsEntity.id)) {
                        checkInfo();
                    }
                }
                break;

        }

    }

    /**
     * 二级回复的评论
     */
    private void setComData() {
        // Restores the draft kept for this comment, or clears the field if none exists.
        String info = map.get(from_uncmtEntity.id);
        if (CheckUtil.isEmpty(info)) {
            info = "";
        }
        act_news_details_txt_content.setText(info);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyBoard() {
        act_news_details_txt_content.setFocusable(false);
        act_news_details_txt_content.setFocusableInTouchMode(false);
        act_news_details_txt_content.clearFocus();
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(act_news_details_txt_content.getWindowToken(), 0);
        }
    }

    /**
     * 显示键盘
     */
    private void showKeyBoard() {
        ll_news_detail_sendall.setVisibility(View.VISIBLE);
        ll_news_detail_sendall.requestLayout();
        act_news_details_txt_content.setFocusable(true);
        act_news_details_txt_content.setFocusableInTouchMode(true);
        act_news_details_txt_content.requestFocus();
        // The keyboard is requested 300 ms after focus is requested, from a Timer thread. The flag
        // 2 equals InputMethodManager.SHOW_FORCED.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(act_news_details_txt_content, 2);
            }

        }, 300);
    }

    /**
     * 设置界面切换
     */
    private void changeState() {
        tv_act_personinfo_noinfo.setVisibility(View.GONE);
        switch (state) {
            // Each tab first shows its cached list, loaded in the background, and then requests a
            // refresh from the server in onPostExecute.
            case INFO:
                lv.setAdapter(msgAdapter);
                setTitleTxt(R.string.act_personinfo_myinfo);
                iv_act_personinfo_info.setSelected(true);
                tv_act_personinfo_info.setTextColor(getResources().getColor(R.color.white));
                iv_act_personinfo_comments.setSelected(false);
                tv_act_personinfo_comments.setTextColor(getResources().getColor(R.color.act_myinfo_text));
                new MsgTask().execute();
                break;
            case COMMENTS:
                lv.setAdapter(cmtAdapter);
                setTitleTxt(R.string.act_personinfo_mycs);
                iv_act_personinfo_info.setSelected(false);
                tv_act_personinfo_info.setTextColor(getResources().getColor(R.color.act_myinfo_text));
                iv_act_personinfo_comments.setSelected(true);
                tv_act_personinfo_comments.setTextColor(getResources().getColor(R.color.white));
                new CmtTask().execute();
                break;
        }
    }

    private class CmtTask extends AsyncTask<Void, Void, List<UnCmtEntity>> {
        @Override
        protected List<UnCmtEntity> doInBackground(Void... params) {
            db4o_ucmt = getCmtData();
            return db4o_ucmt;
        }

        @Override
        protected void onPostExecute(List<UnCmtEntity> list) {
            super.onPostExecute(list);
            if (!CheckUtil.isEmpty(list)) {
                cmtAdapter.resData(list);
            }
            getCmtList(false);
        }
    }

    private class MsgTask extends AsyncTask<Void, Void, List<UnreadMsgEntity>> {
        @Override
        protected List<UnreadMsgEntity> doInBackground(Void... params) {
            db4o_umsg = getMsgData();
            return db4o_umsg;
        }

        @Override
        protected void onPostExecute(List<UnreadMsgEntity> list) {
            super.onPostExecute(list);
            if (!CheckUtil.isEmpty(list)) {
                msgAdapter.resData(list);
            }
            getMsgList(false);
        }
    }

    /**
     * 评论推送
     */

    private void checkInfo() {
        img = new ArrayList<String>();
        // The length check uses the trimmed text and accepts exactly 500 characters.
        send_content = act_news_details_txt_content.getText().toString().trim();
        if (CheckUtil.isEmpty(send_content)) {
            ToastUtil.toast("输入内容为空");
        } else if (send_content.length() <= 500) {
            if (cmt_imgs.size() == 0) {
                sendInfo();
                return;
            }
            // Images that already carry a server id are reused. Each one without an id is
            // uploaded, and its callback adds the id and sends when the count is complete. The
            // post goes out only when img holds one id per picture in cmt_imgs.
            for (int i = 0; i < cmt_imgs.size(); i++) {
                if (!CheckUtil.isEmpty(cmt_imgs.get(i).id)) {//id不为空
                    img.add(cmt_imgs.get(i).id);
                } else {
                    requestUploadImage(i);
                }
            }
            // If every picture already had an id, the loop filled img completely and the post is
            // sent right here. Otherwise the last upload callback sends it.
            if (!CheckUtil.isEmpty(img)) {
                if (img.size() == cmt_imgs.size()) {
                    sendInfo();
                }
            }
        } else {
            ToastUtil.toast("最多可输入500字..");
        }
    }

    /**
     * 清空评论细节
     */
    private void initComData() {
        toUid = "";
        toName = "";
        // After a successful send the draft for this comment is emptied and the reply target is
        // reset to a plain comment.
        map.put(from_uncmtEntity.id, "");
        act_news_details_txt_content.setHint(R.string.act_news_details_txt_comment_hint);
        act_news_details_txt_content.setText(toName);
    }

    private void sendInfo() {
        TheStudioLoading.getInstance().discussNews(this, true, newsEntity.id, send_content, img, toUid, new TheStudioRequest.TheStudioRequestCallback() {

            @Override
            public void requestSuccess(String result) {
                // Pictures, picker selection, draft and reply target are reset only on success. On
                // failure everything stays so the same post can be retried.
                cmt_imgs.clear();//清空界面
                list_pics.clear();//清空第三方选择返回的集合
                hideKeyBoard();
                initComData();
                initView();
            }

            @Override
            public void netWorkError() {

            }

            @Override
            public void exception(Exception e) {

            }
        });

    }

    private String getSmallSizePic(String path) {
        String _picturePath;
        try {
            // The picture is rescaled to 1136 into a new timestamp-named jpg before upload. If
            // that runs out of memory, the bitmap from saveThePath is written to that path
            // instead.
            _picturePath = TheImgUtil.getTheScaleFile(path, 1136, TheStudioCfg.FILE_HOME + new Date().getTime() + ".jpg");
        } catch (OutOfMemoryError error) {
            _picturePath = TheStudioCfg.FILE_HOME + new Date().getTime() + ".jpg";
            Bitmap bitmap = TheImgUtil.saveThePath(path);
            ImageUtil.saveBitmap(bitmap, _picturePath);
        }
        return _picturePath;
    }

    private void requestUploadImage(final int position) {
        String path = cmt_imgs.get(position).img;
        path = getSmallSizePic(path);
        String url = "http://studio-api.example/api/pub/up";
        startProgressBar(R.string.updata_img_ing, true, false, null);
        FileUpLoad.getInstance().upLoadImage(this, url, path, "bin", new FileCallback() {
            @Override
            public void onProgress(long bytesDone, long bytesTotal) {
            }

            @Override
            public void onSuccess(int statusCode, String id) {
                if (CheckUtil.isEmpty(id)) {
                    ToastUtil.toast("第" + (position + 1) + "张图片上传失败,请重新上传..");
                    closeProgressBar();
                } else {
                    // The id is stored on the entity as well as in img, so a later checkInfo
                    // reuses it instead of uploading this picture again.
                    cmt_imgs.get(position).id = id;
                    img.add(id);
                    // Sends only once the ids collected match the picture count. Example: with 3
                    // pictures, the third successful callback triggers sendInfo.
                    if (img.size() == cmt_imgs.size()) {
                        closeProgressBar();
                        sendInfo();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                closeProgressBar();
            }
        });
    }

    /**
     * 清空消息
     */
    private void doClear() {
        // Only the list of the open tab is cleared and saved; the other tab's cached list stays as
        // it is.
        if (state == INFO) {//系统消息
            db4o_umsg = new ArrayList<UnreadMsgEntity>();
            saveMsgData(db4o_umsg);
            msgAdapter.resData(db4o_umsg);
            tv_act_personinfo_noinfo.setVisibility(View.VISIBLE);
            tv_act_personinfo_noinfo.setText("暂时还没有消息");
        } else {//评论信息
            db4o_ucmt = new ArrayList<UnCmtEntity>();
            saveCmtData(db4o_ucmt);
            cmtAdapter.resData(db4o_ucmt);
            tv_act_personinfo_noinfo.setVisibility(View.VISIBLE);
            tv_act_personinfo_noinfo.setText("暂时还没有评论或回复");
        }

    }

    /**
     * 这是已读的信息
     */
    private void doReaded() {

        // Only an unread comment is rewritten and saved, at index cmt_num set when it was tapped.
        if (from_uncmtEntity.isnew) {
            from_uncmtEntity.isnew = false;
            db4o_ucmt.set(cmt_num, from_uncmtEntity);
            saveCmtData(db4o_ucmt);
            cmtAdapter.resData(db4o_ucmt);
        }
    }

    private void saveCmtData(List<UnCmtEntity> cmts) {
        // The key is a fixed prefix plus the stored user_id, so each signed-in user keeps a
        // separate comment list.
        String key = "unreadcmt_user" + KvDbUtil.getPreferences("user_id", "");
        String value = new Gson().toJson(cmts, new TypeToken<List<UnCmtEntity>>() {
        }.getType());
        Db4o.put(key, value);
    }

    private List<UnCmtEntity> getCmtData() {
        String json = (String) Db4o.get("unreadcmt_user" + KvDbUtil.getPreferences("user_id", ""));
        List<UnCmtEntity> list;
        try {
            // Unparsable data falls back to an empty list. A null stored value makes Gson return
            // null, so callers can get null rather than an empty list.
            list = new Gson().fromJson(json, new TypeToken<List<UnCmtEntity>>() {
            }.getType());
        } catch (Exception e) {
            list = new ArrayList<UnCmtEntity>();
        }
        return list;
    }

    private void saveMsgData(List<UnreadMsgEntity> msgs) {
        String key = "unreadmsg_user" + KvDbUtil.getPreferences("user_id", "");
        String value = new Gson().toJson(msgs, new TypeToken<List<UnreadMsgEntity>>() {
        }.getType());
        Db4o.put(key, value);
    }

    private List<UnreadMsgEntity> getMsgData() {
        String json = (String) Db4o.get("unreadmsg_user" + KvDbUtil.getPreferences("user_id", ""));
        List<UnreadMsgEntity> list;
        try {
            // Same fallback as getCmtData: parse errors give an empty list, and a null stored
            // value gives null.
            list = new Gson().fromJson(json, new TypeToken<List<UnreadMsgEntity>>() {
            }.getType());
        } catch (Exception e) {
            list = new ArrayList<UnreadMsgEntity>();
        }
        return list;
    }

    /**
     * 添加imageview
     */
    private void addView(String path) {
        if (CheckUtil.isEmpty(path)) {
            ToastUtil.toast("未找到该图片");
        } else {
            NewsReleaseEntity newsReleaseEntity = new NewsReleaseEntity();
            newsReleaseEntity.msg = "";
            newsReleaseEntity.img = path;
            cmt_imgs.add(newsReleaseEntity);
        }
        // The picture row is shown even when the path was empty and nothing was added.
        ll_news_details_picture.setVisibility(View.VISIBLE);
        // The new picture is already in cmt_imgs, so a fourth one triggers the dialog. Confirming
        // it drops index 0 and brings the count back to 3.
        if (cmt_imgs.size() > 3) {
            showDlog();
        } else {
            initView();
        }

    }

    /**
     * 渲染布局
     */
    private void initView() {
        ll_news_details_picture.removeAllViews();
        for (int i = 0; i < cmt_imgs.size(); i++) {
            View view = View.inflate(this, R.layout.item_news_detail, null);
            RelayoutViewTool.relayoutViewWithScale(view, TheStudio.screenWidthScale);
            ImageView iv_news_detail_pic = (ImageView) view.findViewById(R.id.iv_news_detail_pic);
            ImageView iv_news_detail_picdel = (ImageView) view.findViewById(R.id.iv_news_detail_picdel);
            Bitmap bitmap = ImageUtil.convertBitmap(cmt_imgs.get(i).img, 55);
            iv_news_detail_pic.setImageBitmap(bitmap);
            ll_news_details_picture.addView(view);
            // Each thumbnail and delete button holds its list index as a tag. initView is rerun
            // after every change so the tags match the current positions.
            iv_news_detail_pic.setTag(i);
            iv_news_detail_pic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    if (cmt_imgs.size() > 0) {
                        hideKeyBoard();
                        Intent intent_preview = new Intent(PersonInfoActivity.this, PreviewActivity.class);
                        intent_preview.putExtra("is_delete", 1);
                        intent_preview.putExtra("issue_pics", (Serializable) cmt_imgs);
                        intent_preview.putExtra("pictures-index", position);
                        intent_preview.putExtra("detail_edit", true);
                        startActivityForResult(intent_preview, PER_REQUEST_CODE);
                    }
                }
            });
            iv_news_detail_picdel.setTag(i);
            iv_news_detail_picdel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    // Deleting removes the same index from cmt_imgs and list_pics, which relies on
                    // both lists being in the same order.
                    cmt_imgs.remove(position);
                    if (list_pics.size() > position) {
                        list_pics.remove(position);
                    }
                    initView();
                }
            });

        }
    }

    private void showDlog() {
        DialogUtil.getInstance().showDialog(this, "替换图片", "图片上限为3张，是否替换掉最左边的图片？", "取消", "替换", new DialogUtil.DialogUtilListener() {
            @Override
            public void leftBtn() {
                // Cancel drops the picture just added, and its picker entry if it has one.
                cmt_imgs.remove(cmt_imgs.size() - 1);
                if (list_pics.size() > cmt_imgs.size())
                    list_pics.remove(list_pics.size() - 1);
            }

            @Override
            public void rightBtn() {
                // Removes the oldest picture and its matching picker entry, keeping the two lists
                // aligned.
                cmt_imgs.remove(0);
                if (list_pics.size() > 0)
                    list_pics.remove(0);
                initView();
            }
        });

    }

    private void toCrameView(int requestCode) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 容错处理：显示摄像头
            try {
                File dir = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/thestudio");
                String pathname = new Date().getTime() + ".jpg";
                // The path is kept in imageFileName because the camera result arrives later in
                // onActivityResult under PER_CAM.
                imageFileName = dir + "/" + pathname;
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, pathname);
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                Uri u = Uri.fromFile(file);
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                ToastUtil.toast("没有找到储存目录..");
            }
        } else {
            ToastUtil.toast("没有储存卡..");
        }
    }

    private void returnView(Intent data) {
        String path_img = "";
        if (data == null) {
            ToastUtil.toast("没有找到该图片..");
        } else {
            Uri uri = data.getData();
            // 如果是4.4及以上版本
            boolean is_img = false;
            // From API 19 a picked picture may come back as a document URI, which is resolved
            // through PictureUtil. Other URIs are looked up via the MediaStore DATA column.
            if (Build.VERSION.SDK_INT >= 19) {
                is_img = DocumentsContract.isDocumentUri(this, uri);
            }
            if (is_img) {
                path_img = PictureUtil.getPath(this, uri);
                String _picturePath = TheImgUtil.getTheScaleFile(path_img, 1136, TheStudioCfg.FILE_HOME + new Date().getTime() + ".jpg");
                addView(_picturePath);
            } else {
                if (CheckUtil.isEmpty(path_img)) {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                    if (cursor == null) {
                        ToastUtil.toast("没有找到该图片..");
                        return;
                    }
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    picturePath = TheImgUtil.getTheScaleFile(picturePath, 1136, TheStudioCfg.FILE_HOME + new Date().getTime() + ".jpg");
                    addView(picturePath);
                    cursor.close();
                } else {
                    ToastUtil.toast("请使用本地相册...");
                }
            }
        }

    }

    private void getPic() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Both request codes are handled the same way in onActivityResult. Only API levels below
        // 19 wrap the intent in a chooser.
        if (Build.VERSION.SDK_INT >= 19) {
            startActivityForResult(intent, PER_MAX);
        } else {
            Intent wrapperIntent = Intent.createChooser(intent, null);
            startActivityForResult(wrapperIntent, PER_PIC);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PER_PIC:
                    returnView(data);
                    showKeyBoard();

                    break;
                case PER_MAX:
                    returnView(data);
                    showKeyBoard();
                    break;

                case PER_CAM:
                    showKeyBoard();
                    // The camera picture is added to list_pics as well as cmt_imgs, so both lists
                    // stay index-aligned for the delete buttons.
                    list_pics.add(new ChoosePicEntity(imageFileName, true, ""));
                    addView(imageFileName);
                    break;
            }
        } else if (resultCode == 3222) {//图片预览页返回
            showKeyBoard();
            if (requestCode == PER_REQUEST_CODE) {
                cmt_imgs = (List<NewsReleaseEntity>) data.getSerializableExtra("issue_pics");
                afteDeleterChoose();
                initView();
            }
        } else if (resultCode == 2110) {
            if (requestCode == RECODE_INFO) {
                boolean isEidt = data.getBooleanExtra("info_changed", false);
                if (isEidt) {
                    List<UnreadMsgEntity> msgEntityList = new ArrayList<UnreadMsgEntity>();
                    UnreadMsgEntity unreadMsgEntity = (UnreadMsgEntity) data.getSerializableExtra("info_edit");
                    if (!CheckUtil.isEmpty(unreadMsgEntity)) {
                        // The list is rebuilt with the edited entry in place at msg_num. All other
                        // entries keep their order, then the result is saved and shown.
                        for (int i = 0; i < db4o_umsg.size(); i++) {
                            if (i != msg_num) {
                                msgEntityList.add(db4o_umsg.get(i));
                            } else {
                                msgEntityList.add(unreadMsgEntity);
                            }
                        }
                        db4o_umsg = msgEntityList;
                        saveMsgData(db4o_umsg);
                        msgAdapter.resData(db4o_umsg);
                    }
                }
            }
        } else if (resultCode == 3101) {
            if (requestCode == PERSON_IMGS) {
                showKeyBoard();
                // The picker returns the full selection, so cmt_imgs is rebuilt from scratch, one
                // addView per returned path.
                cmt_imgs = new ArrayList<NewsReleaseEntity>();
                if (!CheckUtil.isEmpty(data)) {
                    list_pics = (List<ChoosePicEntity>) data.getSerializableExtra("from_pics_list");
                    for (int i = 0; i < list_pics.size(); i++) {
                        addView(list_pics.get(i).getData());
                    }
                } else {
                    list_pics = new ArrayList<ChoosePicEntity>();
                }
                initView();
            }
        } else {
            // Any other result reopens the keyboard, except the first one after opening a system
            // message, which only clears the flag.
            if (!toSysInfo) {
                showKeyBoard();
            } else {
                toSysInfo = false;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private List<ChoosePicEntity> list_pics = new ArrayList<ChoosePicEntity>();

    private void afteDeleterChoose() {
        // list_pics keeps only entries whose path still matches a picture left after preview, in
        // list_pics order. Example: list_pics [a, b, c] with pictures [a, c] left gives [a, c].
        if (!CheckUtil.isEmpty(cmt_imgs)) {
            List<ChoosePicEntity> temp = new ArrayList<ChoosePicEntity>();
            for (int i = 0; i < list_pics.size(); i++) {
                for (int j = 0; j < cmt_imgs.size(); j++) {
                    if (list_pics.get(i).getData().equals(cmt_imgs.get(j).img)) {
                        temp.add(list_pics.get(i));
                    }
                }
            }
            list_pics.clear();
            list_pics.addAll(temp);
        } else {
            list_pics = new ArrayList<ChoosePicEntity>();
        }
    }

}
