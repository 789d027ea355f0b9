package com.fenrenix.thestudio.quanminxingtan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.api.ApiCallback;
import com.fenrenix.thestudio.api.ApiClient;
import com.fenrenix.thestudio.util.EntityCache;
import com.fenrenix.thestudio.util.PrefUtil;
import com.fenrenix.thestudio.entity.MsgEntity;
import com.fenrenix.thestudio.ui.adapter.MsgAdapter;
import com.fenrenix.thestudio.ui.activity.base.BaseFragmentActivity;
import com.fenrenix.thestudio.ui.activity.myinfo.SystemNoticeActivity;
import com.fenrenix.thestudio.ui.util.CountFormatter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows received messages: cached entries from EntityCache merged with unread ones from the
 * server, keeping one entry per sender where a sender id is present.
 */
public class MyReceivedMsgActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Request code for SystemNoticeActivity; onActivityResult applies edits only when they come
     * back under this code.
     */
    private final int infoRequestCode = 3100;
    /**
     * Index of the last clicked row. onActivityResult reads it to pick the entry to update, so
     * msgs must keep its order while the detail screen is open.
     */
    private int selectedPosition = 0;

    private View headerView;
    private LinearLayout attitudeLayout, commentLayout;
    private TextView attitudeNumText, attitudeStateText, commentNumText;

    private ListView msgList;
    private MsgAdapter msgAdapter;
    private List<MsgEntity> msgs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myinfo);

        jumpToSplash();
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Badges are re-read from preferences each time the screen comes back into view, not only
        // at creation.
        refreshBadges();
    }

    private void jumpToSplash() {
        setTitleText("我的消息");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                MobclickAgent.onEvent(MyReceivedMsgActivity.this, "info_back");
            }
        });
    }

    private void initViews() {
        msgList = (ListView) findViewById(R.id.lv_myinfo);
        headerView = View.inflate(this, R.layout.item_header_myinfo, null);

        attitudeLayout = (LinearLayout) headerView.findViewById(R.id.ll_header_myinfo_attitude);
        commentLayout = (LinearLayout) headerView.findViewById(R.id.ll_header_myinfo_comment);
        attitudeNumText = (TextView) headerView.findViewById(R.id.tv_attitude_num);
        attitudeStateText = (TextView) headerView.findViewById(R.id.tv_attitude_state);
        commentNumText = (TextView) headerView.findViewById(R.id.tv_comment_num);

        msgAdapter = new MsgAdapter(this, new MsgAdapter.MsgActionListener() {

            @Override
            public void onItemClick(int position) {
                MobclickAgent.onEvent(MyReceivedMsgActivity.this, "info_msg_item_click");
                selectedPosition = position;
                if (!EmptyUtils.isEmpty(msgs)) {
                    MsgEntity unreadMsgEntity = msgs.get(position);
                    if (!EmptyUtils.isEmpty(unreadMsgEntity) && !EmptyUtils.isEmpty(unreadMsgEntity.from)) {
                        Intent intent = new Intent(MyReceivedMsgActivity.this, SystemNoticeActivity.class);
                        intent.putExtra("info_uid", unreadMsgEntity.from.id);
                        intent.putExtra("info_tip", unreadMsgEntity.tp);
                        intent.putExtra("info_name", unreadMsgEntity.from.nick);
                        intent.putExtra("info_entity", unreadMsgEntity);
                        // The read flag is cleared and written to the cache before the detail
                        // screen opens, so the row shows as read on return and after a restart.
                        if (msgs.get(position).isNew) {
                            msgs.get(position).isNew = false;
                            EntityCache.getInstance().update(msgs.get(position));
                            msgAdapter.setData(msgs);
                        }
                        startActivityForResult(intent, infoRequestCode);
                    }
                }
            }

            @Override
            public void onItemDelete(int position) {
                // The entry is read for the cache delete before remove(), because remove() shifts
                // every later index down by one.
                EntityCache.getInstance().delete(msgs.get(position));
                msgs.remove(position);
                msgAdapter.setData(msgs);
            }

            @Override
            public void onItemLongPress(int position) {

            }
        });
        msgList.setAdapter(msgAdapter);
        refreshBadges();
    }

    private void initListeners() {
        attitudeLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        // The cache load runs first; fetchMessages merges its result with the server reply.
        new LoadMsgTask().execute();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_header_myinfo_attitude:
                MobclickAgent.onEvent(MyReceivedMsgActivity.this, "info_msg_attitude_click");
                intent = new Intent(MyReceivedMsgActivity.this, UnAttitudeAcivity.class);
                startActivity(intent);
                break;
            case R.id.ll_header_myinfo_comment:
                MobclickAgent.onEvent(MyReceivedMsgActivity.this, "info_msg_cmt_click");
                intent = new Intent(MyReceivedMsgActivity.this, UnCommentAcivity.class);
                startActivity(intent);
                break;
        }
    }

    private void refreshBadges() {
        // Unread attitudes only toggle an indicator, while unread comments also show a count.
        int atttudeNum = PrefUtil.get("user_unread_attitudenum", 0);
        int commentNum = PrefUtil.get("user_unreadcmt_num", 0);
        if (!EmptyUtils.isEmpty(attitudeStateText)) {
            attitudeStateText.setVisibility(atttudeNum > 0 ? View.VISIBLE : View.GONE);
        }
        if (!EmptyUtils.isEmpty(commentNumText)) {
            commentNumText.setVisibility(commentNum > 0 ? View.VISIBLE : View.GONE);
            // The displayed comment count is capped, e.g. 150 unread shows as 99. A count of 0 or
            // less hides the label.
            commentNum = commentNum > 99 ? 99 : commentNum;
            commentNumText.setText(CountFormatter.format(commentNum));
        }
    }

    private void fetchMessages(boolean isShowBar) {
        ApiClient.getInstance().getUnreadMsgs(this, isShowBar, new ApiCallback.Callback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String result) {
                // The stored unread-message count is reset as soon as any reply arrives, before
                // parsing, so a malformed body still clears it.
                PrefUtil.put("user_unreadmsg_num", 0);
                List<MsgEntity> temp_umsg = new ArrayList<>();
                List<MsgEntity> all_umsg = new ArrayList<>();
                // An empty body or "[]" skips parsing. A parse error leaves temp_umsg as the empty
                // list.
                if (!EmptyUtils.isEmpty(result) && !result.equals("[]")) {
                    try {
                        temp_umsg = JSON.parseArray(result, MsgEntity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!EmptyUtils.isEmpty(temp_umsg)) {
                    all_umsg.addAll(temp_umsg);
                }
                // Server entries go in ahead of cached ones, so when both hold a message from the
                // same sender, removeDuplicates keeps the server's.
                if (!EmptyUtils.isEmpty(msgs)) {
                    all_umsg.addAll(msgs);
                }
                if (!EmptyUtils.isEmpty(all_umsg)) {
                    all_umsg = removeDuplicates(all_umsg);
                }

                // msgs is replaced by a fresh list, and saveAll writes the merged result back to
                // the cache.
                msgs = new ArrayList<>();
                msgs.addAll(all_umsg);
                msgAdapter.setData(msgs);
                EntityCache.getInstance().saveAll(msgs);
            }
        });
    }

    // Keeps only the first message of each sender; the result comes out in reverse order.
    private List<MsgEntity> removeDuplicates(List<MsgEntity> temp) {
        List<MsgEntity> result = new ArrayList<>();
        if (!EmptyUtils.isEmpty(temp)) {
            // Example: senders [A, B, A] at indexes 0..2 give [B(1), A(0)]. Index 2 is dropped
            // because index 0 has the same sender.
            for (int i = temp.size() - 1; i >= 0; i--) {
                boolean isHas = false;
                for (int j = i - 1; j >= 0; j--) {
                    // Entries with no sender or no sender id never count as duplicates, so they
                    // are always kept.
                    if (!EmptyUtils.isEmpty(temp.get(i).from) && !EmptyUtils.isEmpty(temp.get(i).from.id)
                            && !EmptyUtils.isEmpty(temp.get(j).from) && !EmptyUtils.isEmpty(temp.get(j).from.id)) {
                        if (temp.get(i).from.id.equals(temp.get(j).from.id)) {
                            isHas = true;
                            break;
                        }
                    }
                }
                if (!isHas) {
                    result.add(temp.get(i));
                }
            }
        }
        return result;
    }

    /**
     * Reads the cache off the main thread. The server fetch starts only in onPostExecute, so the
     * merge sees the cached list.
     */
    private class LoadMsgTask extends AsyncTask<Void, Void, List<MsgEntity>> {
        @Override
        protected List<MsgEntity> doInBackground(Void... params) {
            msgs = EntityCache.getInstance().loadAll();
            return msgs;
        }

        @Override
        protected void onPostExecute(List<MsgEntity> result) {
            super.onPostExecute(result);
            fetchMessages(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2110 with this screen's request code carries an edit; all other results
        // are ignored.
        if (resultCode == 2110) {
            if (requestCode == infoRequestCode) {
                boolean isEidt = data.getBooleanExtra("info_changed", false);
                if (isEidt) {
                    MsgEntity unreadMsgEntity = (MsgEntity) data.getSerializableExtra("info_edit");
                    // An edit is applied only when it has text. It updates txt and ct of the entry
                    // at selectedPosition in place.
                    if (!EmptyUtils.isEmpty(msgs) && !EmptyUtils.isEmpty(unreadMsgEntity) && !EmptyUtils.isEmpty(unreadMsgEntity.getTxt())) {
                        MsgEntity old = msgs.get(selectedPosition);
                        old.setTxt(unreadMsgEntity.getTxt());
                        old.setCt(unreadMsgEntity.getCt());
                        msgAdapter.setData(msgs);
                    }
                }
            }
        }
    }
}
