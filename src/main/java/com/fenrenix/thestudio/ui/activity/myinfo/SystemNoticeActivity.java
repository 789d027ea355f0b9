/*
 * Shows a message thread with one other user, or system notices when the tip extra is 0, and lets
 * the user send replies and page back through older messages. setWidgetState wires the keyboard,
 * text, button and pull listeners, then starts SystemAsync. SystemAsync reads the cached thread
 * and the stored unread-summary list in the background, shows the cache, and calls getData when
 * isNew is set. getData fetches a page of `count` messages, reverses it, merges it into `list` and
 * caches full loads. On leaving, the back button returns the updated summary through setResult,
 * and finish adds a summary for a thread not yet in the stored list.
 */
package com.fenrenix.thestudio.ui.activity.myinfo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrenix.library.ui.util.KeyboardListenRelativeLayout;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.Lg;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.MsgEntity;
import com.fenrenix.thestudio.entity.UnreadMsgEntity;
import com.fenrenix.thestudio.entity.UserEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.adapter.SystemNoticAdapter;
import com.fenrenix.thestudio.util.KvDbUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统资讯
 */
public class SystemNoticeActivity extends BaseActivity {
    /**
     * Root layout that reports keyboard changes; setWidgetState treats state -2 as hidden and -3
     * as shown.
     */
    private KeyboardListenRelativeLayout ll_system_notice;
    /**
     * Overlay that is visible only while the keyboard is shown; tapping it hides the keyboard.
     */
    private View ll_system_notice_other;
    private PullToRefreshListView pulv_system_notice;
    private LinearLayout ll_system_notice_edit;
    private EditText et_systemnotice_edit_content;
    private TextView tv_systemnotice_edit_send;

    private ListView lv;

    /**
     * Displayed messages, kept oldest first: getData asks for older pages using the first
     * element's ct, and finish treats the last element as the latest message.
     */
    private List<MsgEntity> list = new ArrayList<>();
    /**
     * Stored unread summaries loaded by SystemAsync; checkInfo searches them and finish puts a new
     * summary in front of them.
     */
    private List<UnreadMsgEntity> db4o_umsg = new ArrayList<>();
    private SystemNoticAdapter adapter;

    private boolean isShowKeyWord = false;
    private String send_content = "";
    /**
     * Summary passed in by the caller; getData overwrites its text and time with the latest
     * message, and the back button returns it.
     */
    private UnreadMsgEntity unreadMsgEntity;
    /**
     * Set by checkInfo when a stored summary already comes from user_id, so that finish does not
     * add a second entry for this thread.
     */
    private boolean isHave;
    /**
     * Becomes true only after a successful send; it decides whether the back button returns a
     * result.
     */
    private boolean isChange;
    private int info_tp;//0系统资讯
    private String info_name = "";
    private String user_id;//获得的别人的ID
    /**
     * Page size sent with every list request, also compared with the merged list size to set
     * isEnd.
     */
    private int count = 20;
    private boolean isNew;
    private boolean isEnd;
    private boolean isLoading;
    /**
     * True while the keyboard is hidden, when the send button acts as a refresh button. getData
     * has a parameter of the same name that hides this field inside it.
     */
    private boolean isFresh = true;

    public static final String DB4O_SYSTEM_INFO = "db4o_system_info";
    public final static int INFO_RECODE = 2110;
    public static final String INFO_ENTITY = "info_entity";
    public static final String INFO_TIP = "info_tip";
    public static final String INFO_UID = "info_uid";
    public static final String INFO_NAME = "info_name";
    public static final String INFO_NEW = "info_new";
    public static final String INFO_EDIT = "info_edit";
    public static final String INFO_CHANGED = "info_changed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_system_notice);
    }

    @Override
    protected void initHeader() {
        // initWidget reads info_tp and info_name, so these extras must be read before it runs.
        user_id = getIntent().getStringExtra(INFO_UID);
        info_name = getIntent().getStringExtra(INFO_NAME);
        // A missing tip defaults to 1, which selects the conversation mode rather than system
        // notices.
        info_tp = getIntent().getIntExtra(INFO_TIP, 1);
        unreadMsgEntity = (UnreadMsgEntity) getIntent().getSerializableExtra(INFO_ENTITY);
        isNew = getIntent().getBooleanExtra(INFO_NEW, true);
        showLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If modify, back this modified data.
                if (isChange) {
                    Intent intent = new Intent();
                    intent.putExtra(INFO_EDIT, unreadMsgEntity);
                    intent.putExtra(INFO_CHANGED, isChange);
                    // The result code is INFO_RECODE (2110), not RESULT_OK, so the caller must
                    // check for 2110.
                    setResult(INFO_RECODE, intent);
                }

                // finish is overridden below, so leaving through this button also runs the
                // unread-summary save.
                finish();
            }
        });
    }

    @Override
    protected void initWidget() {
        ll_system_notice = (KeyboardListenRelativeLayout) findViewById(R.id.ll_system_notice);
        ll_system_notice_other = (View) findViewById(R.id.ll_system_notice_other);
        pulv_system_notice = (PullToRefreshListView) findViewById(R.id.pulv_system_notice);
        ll_system_notice_edit = (LinearLayout) findViewById(R.id.ll_system_notice_edit);
        et_systemnotice_edit_content = (EditText) findViewById(R.id.et_systemnotice_edit_content);
        tv_systemnotice_edit_send = (TextView) findViewById(R.id.tv_systemnotice_edit_send);

        // Pulling down loads older messages, as onRefresh shows, so the labels talk about loading
        // more rather than refreshing.
        pulv_system_notice.getLoadingLayoutProxy().setPullLabel("下拉加载更多..");
        pulv_system_notice.getLoadingLayoutProxy().setReleaseLabel("松开开始加载..");
        pulv_system_notice.getLoadingLayoutProxy().setRefreshingLabel("正在载入..");
        lv = pulv_system_notice.getRefreshableView();
        registerForContextMenu(lv);
        adapter = new SystemNoticAdapter(this);
        lv.setAdapter(adapter);

        // Tip 0 uses the fixed system title and admin hint; any other value uses the other user's
        // name for the title and the hint.
        if (info_tp == 0) {
            setTitleTxt(R.string.system_notice);
            et_systemnotice_edit_content.setHint(getResources().getString(R.string.to_admin_info));
        } else {
            et_systemnotice_edit_content.setHint("给" + info_name + "留言");
            setTitleTxt(info_name);
        }
        ll_system_notice_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowKeyWord)
                    hideKeyBoard();
            }
        });
    }

    @Override
    protected void setWidgetState() {
        ll_system_notice.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                switch (state) {
                    case -2: // keyboard hidden
                        isShowKeyWord = false;
                        ll_system_notice_other.setVisibility(View.INVISIBLE);
                        if (info_tp == 0) {
                            et_systemnotice_edit_content.setHint(getResources().getString(R.string.to_admin_info));
                        } else {
                            et_systemnotice_edit_content.setHint("给" + info_name + "留言");
                        }
                        // With the keyboard hidden, the send button becomes a refresh button with
                        // the highlighted style.
                        isFresh = true;
                        tv_systemnotice_edit_send.setText(getResources().getText(R.string.refresh));
                        tv_systemnotice_edit_send.setTextColor(getResources().getColor(R.color.white));
                        tv_systemnotice_edit_send.setBackgroundResource(R.drawable.item_click_attention);
                        break;
                    case -3: // keyboard shown
                        isShowKeyWord = true;
                        ll_system_notice_other.setVisibility(View.VISIBLE);
                        isFresh = false;
                        tv_systemnotice_edit_send.setText(getResources().getText(R.string.act_system_notice_send));
                        // With the keyboard shown, the button says send and looks enabled only
                        // when the input holds text.
                        if (!CheckUtil.isEmpty(et_systemnotice_edit_content.getText().toString())) {
                            tv_systemnotice_edit_send.setBackgroundResource(R.drawable.item_click_attention);
                            tv_systemnotice_edit_send.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            tv_systemnotice_edit_send.setBackgroundResource(R.drawable.item_newsinfo_commit_default);
                            tv_systemnotice_edit_send.setTextColor(getResources().getColor(R.color.edit_font));
                        }
                        break;
                }
            }
        });
        et_systemnotice_edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Restyles the button only in send mode, so typing never changes the refresh
                // style.
                if (!isFresh) {
                    if (CheckUtil.isEmpty(s.toString())) {
                        tv_systemnotice_edit_send.setTextColor(getResources().getColor(R.color.edit_font));
                        tv_systemnotice_edit_send.setBackgroundResource(R.drawable.item_newsinfo_commit_default);
                    } else {
                        tv_systemnotice_edit_send.setTextColor(getResources().getColor(R.color.white));
                        tv_systemnotice_edit_send.setBackgroundResource(R.drawable.item_click_attention);
                    }
                }
            }
        });
        tv_systemnotice_edit_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In refresh mode this calls getData(true, ...), which clears the list, shows the
                // progress bar and reloads the newest page.
                if (!isFresh)
                    sendInfo();
                else
                    getData(true, 0, 0, true);
            }
        });
        pulv_system_notice.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = "上次加载：" + DateUtils.formatDateTime(SystemNoticeActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // With messages present it asks for messages before the oldest one, for example
                // oldest ct 1000 gives until 999 so that message is not fetched again. isFresh is
                // false, so the page is merged in front. An empty list falls back to a full newest
                // load.
                if (!CheckUtil.isEmpty(list) && list.size() > 0)
                    getData(false, list.get(0).ct - 1, 0, false);
                else
                    getData(true, 0, 0, false);
            }
        });
        // Started after all listeners are set, so the cached list and any network load reach a
        // fully wired list view.
        new SystemAsync().execute();
    }

    private void hideKeyBoard() {
        InputMethodManager m = (InputMethodManager) et_systemnotice_edit_content.getContext().
                getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method reports it is active.
        if (m.isActive()) {
            m.hideSoftInputFromWindow(et_systemnotice_edit_content.getWindowToken(), 0);
        }
    }

    /**
     * Only ever sets isHave to true. It must run after SystemAsync assigns db4o_umsg, which is why
     * onPostExecute calls it last.
     */
    private void checkInfo() {
        if (!CheckUtil.isEmpty(db4o_umsg)) {
            for (int i = 0; i < db4o_umsg.size(); i++) {
                if (db4o_umsg.get(i).from.id.equals(user_id)) {
                    isHave = true;
                }
            }
        }
    }

    /**
     * 发送信息
     */
    private void sendInfo() {
        // Empty input is ignored. The text is copied to send_content before the box is cleared so
        // that the callback can still check it.
        if (CheckUtil.isEmpty(et_systemnotice_edit_content.getText().toString()))
            return;
        send_content = et_systemnotice_edit_content.getText().toString();
        et_systemnotice_edit_content.setText("");
        et_systemnotice_edit_content.requestFocus();
        if (info_tp == 0) {
            et_systemnotice_edit_content.setHint(getResources().getString(R.string.to_admin_info));
        } else {
            et_systemnotice_edit_content.setHint("给" + info_name + "留言");
        }

        TheStudioLoading.getInstance().sendMsg(this, false, user_id, send_content, new TheStudioRequest.TheStudioRequestCallback() {
            @Override
            public void netWorkError() {
                Lg.d("SystemNoticeActivity", "netWorkError");
            }

            @Override
            public void exception(Exception e) {
                Lg.d("SystemNoticeActivity", "e==" + e.toString());
            }

            @Override
            public void requestSuccess(String result) {
                Lg.d("SystemNoticeActivity", "result==" + result.toString());
                // After a successful send it toggles the keyboard if it is reported hidden, marks
                // the thread as changed and reloads the newest page with isFresh true, which
                // replaces the list.
                if (!CheckUtil.isEmpty(send_content)) {
                    if (!isShowKeyWord) {
                        InputMethodManager m = (InputMethodManager) et_systemnotice_edit_content.getContext().
                                getSystemService(INPUT_METHOD_SERVICE);
                        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    isChange = true;
                    getData(false, 0, 0, true);
                }
            }
        });
    }

    /**
     * Requests a page for user_id from the server. isShowBar clears the list before the request
     * and is passed on to the loader. Callers pass until to page backwards and always pass 0 for
     * since. The isFresh parameter replaces the list on success instead of merging.
     */
    private void getData(final boolean isShowBar, long until, long since, final boolean isFresh) {
        Lg.d("getData", "=get=" + (CheckUtil.isEmpty(list) ? 0 : list.size()));
        if (isShowBar && !CheckUtil.isEmpty(list))
            list.clear();
        TheStudioLoading.getInstance().getUserMsgList(this, isShowBar, user_id, count, since, until, new TheStudioRequest.TheStudioRequestCallback() {
            @Override
            public void netWorkError() {
                pulv_system_notice.onRefreshComplete();
                Lg.d("SystemNoticeActivity", "netWorkError");
            }

            @Override
            public void exception(Exception e) {
                pulv_system_notice.onRefreshComplete();
                Lg.d("SystemNoticeActivity", "e==" + e.toString());
            }

            @Override
            public void requestSuccess(String result) {
                pulv_system_notice.onRefreshComplete();
                Lg.d("SystemNoticeActivity", "result==" + result.toString());
                // A fresh load drops the current list, so the page below becomes the whole list.
                if (isFresh && !CheckUtil.isEmpty(list))
                    list.clear();
                if (!CheckUtil.isEmpty(result) && !result.equals("[]")) {
                    List<MsgEntity> list_temp = new Gson().fromJson(result, new TypeToken<List<MsgEntity>>() {
                    }.getType());
                    List<MsgEntity> list_temps = new ArrayList<>();
                    // Reverses the response into the list's oldest-first order; for example [c, b,
                    // a] becomes [a, b, c].
                    for (int i = list_temp.size() - 1; i > -1; ) {
                        list_temps.add(list_temp.get(i));
                        i--;
                    }
                    // Only full and fresh loads are cached, under the constant plus the other
                    // user's id plus the own id. Older pages from a pull never replace the cache.
                    if (isShowBar || isFresh) {
                        Db4o.put(DB4O_SYSTEM_INFO
                                + user_id
                                + KvDbUtil.getPreferences("user_id", ""), list_temps);
                        Lg.d("getData", "=put=" + (CheckUtil.isEmpty(list_temps) ? 0 : list_temps.size()));
                    }
                    // The new page goes in front of the existing messages, so older pages from a
                    // pull appear above what is already shown.
                    if (!CheckUtil.isEmpty(list) && list.size() > 0) {
                        list_temps.addAll(list);
                    }
                    list = list_temps;
                    // The merged size is compared, so with count 20 a 12-message list sets isEnd.
                    if (list.size() < count) {
                        isEnd = true;
                    }
                    adapter.resData(list);
                    if (isShowBar || isFresh) {
                        // Scrolls to the last row so the newest message is visible after a full or
                        // fresh load.
                        lv.setSelection(lv.getCount() - 1);
                        // Copies the latest message's text and time into the summary that the back
                        // button returns.
                        if (!CheckUtil.isEmpty(unreadMsgEntity)) {
                            unreadMsgEntity.txt = list.get(list.size() - 1).text;
                            unreadMsgEntity.ct = list.get(list.size() - 1).ct;
                            Lg.d("准备返回的值是", "=txt=" + unreadMsgEntity.txt + "=ct=" + unreadMsgEntity.ct);
                        }
                    }
                } else {
                    // An empty or "[]" body leaves the list as is, apart from any earlier clear,
                    // and only sets isEnd.
                    isEnd = true;
                }
            }
        });
    }

    @Override
    public void finish() {
        // For a thread not yet in the stored summaries, builds one from the last message. The
        // counterpart is `to` when the current user sent it, otherwise `from`. It is placed in
        // front of the stored list and saved.
        if (!CheckUtil.isEmpty(list)) {
            if (!isHave) {
                List<UnreadMsgEntity> dbmsg = new ArrayList<>();
                MsgEntity lastMsg = list.get(list.size() - 1);
                UserEntity entity = lastMsg.from.id.equals(KvDbUtil.getPreferences("user_id", "")) ? lastMsg.to : lastMsg.from;
                unreadMsgEntity = new UnreadMsgEntity(lastMsg.text, lastMsg.ct, entity, lastMsg.tp, false);
                dbmsg.add(unreadMsgEntity);
                // Makes sure there is a list for addAll even when nothing was stored.
                if (CheckUtil.isEmpty(db4o_umsg))
                    db4o_umsg = new ArrayList<>();
                dbmsg.addAll(db4o_umsg);
                Lg.d("db4o_umsg", "unreadMsgEntity==" + unreadMsgEntity.txt + "==dbmsg==" + dbmsg.size());
                saveMsgData(dbmsg);
            }
        }
        super.finish();
    }

    /**
     * Stores the summaries as a JSON string under "unreadmsg_user" plus the own id; getMsgData
     * reads the same key, so the two keys must stay identical.
     */
    private void saveMsgData(List<UnreadMsgEntity> msgs) {
        String key = "unreadmsg_user" + KvDbUtil.getPreferences("user_id", "");
        String value = new Gson().toJson(msgs, new TypeToken<List<UnreadMsgEntity>>() {
        }.getType());

        Db4o.put(key, value);
    }

    private List<UnreadMsgEntity> getMsgData() {
        String key = "unreadmsg_user" + KvDbUtil.getPreferences("user_id", "");
        String json = (String) Db4o.get(key);

        List<UnreadMsgEntity> list;
        try {
            list = new Gson().fromJson(json, new TypeToken<List<UnreadMsgEntity>>() {
            }.getType());
        } catch (Exception e) {
            list = new ArrayList<>();
        }

        return list;
    }

    /**
     * Runs both cache reads off the UI thread and applies them to the activity's fields in
     * onPostExecute.
     */
    private class SystemAsync extends AsyncTask<Void, Void, List<MsgEntity>> {
        private List<UnreadMsgEntity> umsg;

        @Override
        protected List<MsgEntity> doInBackground(Void... params) {
            // The cached data is only read here. onPostExecute assigns the fields on the UI
            // thread after this returns.
            umsg = getMsgData();
            return (List<MsgEntity>) Db4o.get(DB4O_SYSTEM_INFO
                    + user_id
                    + KvDbUtil.getPreferences("user_id", ""));
        }

        @Override
        protected void onPostExecute(List<MsgEntity> result) {
            super.onPostExecute(result);
            db4o_umsg = umsg;
            // Cached messages are used only when nothing is loaded yet, so a list that has already
            // arrived from the network is not overwritten.
            if (!CheckUtil.isEmpty(result) && (CheckUtil.isEmpty(list) || list.size() == 0))
                list = result;
            if (!CheckUtil.isEmpty(list)) {
                Lg.d("list", list.size() + "");
                adapter.resData(list);
            }
            // When isNew is false, only the cache is shown until the user refreshes or pulls.
            if (isNew) {
                getData(true, 0, 0, false);
            }
            checkInfo();
            Lg.d("isHave", "isHave==" + isHave);
        }
    }
}
