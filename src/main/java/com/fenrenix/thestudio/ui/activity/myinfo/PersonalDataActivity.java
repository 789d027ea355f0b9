/*
 * Shows and edits the signed-in user's profile: header images, nick, signature, counters, level
 * progress and the account rows that depend on how the user logged in. setWidgetState wires every
 * click to onClick and starts GetDataTask, which reads the cached UserEntity off the UI thread and
 * renders it through setData; getPersonalInfo then fetches a fresh copy, caches it and renders
 * again. Changing an image runs a chain: changeHead, then camera or picker, then crop, then
 * requestUploadImage, userInfoUpdate and doSaveIntoPhone. The fields isHead and imageFileName
 * carry the avatar-or-cover choice and the file path across these activity results. edit_state
 * records edits so that leaving the screen flags HomeActivity to refresh.
 */
package com.fenrenix.thestudio.ui.activity.myinfo;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.fenrenix.library.net.FileCallback;
import com.fenrenix.library.net.FileUpLoad;
import com.fenrenix.library.net.ImageLoading;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.ImageUtil;
import com.fenrenix.library.util.IntentUtil;
import com.fenrenix.library.util.StorageUtil;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.push.PushManager;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.DialogEntity;
import com.fenrenix.thestudio.entity.LevelEntity;
import com.fenrenix.thestudio.entity.UserEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.activity.HomeActivity;
import com.fenrenix.thestudio.ui.activity.friendmanage.FansManageActivity;
import com.fenrenix.thestudio.ui.activity.login.ModifyNickActivity;
import com.fenrenix.thestudio.ui.activity.login.ModifyPwdActivity;
import com.fenrenix.thestudio.ui.activity.order.MyOrderActivity;
import com.fenrenix.thestudio.ui.activity.pic.PreviewActivity;
import com.fenrenix.thestudio.ui.util.DialogUtil;
import com.fenrenix.thestudio.ui.util.FileUtils;
import com.fenrenix.thestudio.ui.util.PictureUtil;
import com.fenrenix.thestudio.ui.util.TheImgUtil;
import com.fenrenix.thestudio.util.KvDbUtil;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to true after a nick, signature or image change succeeds. The header back button and
     * onKeyDown read it to set HomeActivity's refresh flags.
     */
    private boolean edit_state;

    /**
     * Request codes passed to startActivityForResult. onActivityResult switches on them, so each
     * value must stay distinct.
     */
    public static final int PS_NICK = 5004;
    public static final int PS_SIGN = 5005;
    /**
     * Extra key under which ModifyNickActivity returns the edited text for PS_NICK and PS_SIGN.
     */
    public static final String PS_INFO = "ps_info";
    public static final int ALBUM_PIC = 5101;
    public static final int ALBUM_MAX = 5102;
    public static final int HEAD_CAMERA = 5103;
    public static final int ALBUM_BACK = 5104;

    private LinearLayout ll_act_personal_head, ll_act_modify_nick, ll_act_modify_sign, ll_personal_data_rank, ll_act_personal_modify;
    private TextView tv_act_personal_nick;
    private TextView tv_act_personal_sign;
    private TextView tv_act_personal_exit;
    private TextView tv_act_personal_account;
    private TextView tv_act_personal_third;
    private TextView tv_personal_grow;
    private TextView act_personal_data_level_tv;
    private TextView tv_personal_data_weight;
    private ProgressBar my_profile_tracker;
    private TextView tv_act_personal_data_account;
    private View act_personal_low_line;
    private ImageView iv_act_personal_head;

    private ImageView iv_head_bk, iv_head_userimg;
    private TextView tv_head_name, tv_head_level, tv_head_intro;
    private TextView tv_head_comment_num, tv_head_focus_num, tv_head_fans_num, tv_head_praise_num;
    private LinearLayout ll_head_comment, ll_head_focus, ll_head_fans, ll_head_praise;

    /**
     * Path of the file that the camera or the cropper writes. toCrameView and toCatPhoto set it
     * before launching, and onActivityResult reads it when HEAD_CAMERA or ALBUM_BACK returns.
     */
    private String imageFileName;
    /**
     * Null until GetDataTask finishes. GetDataTask, getPersonalInfo and userInfoUpdate replace it,
     * which is why the edit and navigation handlers check it for emptiness first.
     */
    public UserEntity userEntity;

    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
    /**
     * Loaded from preferences in initWidget. It is the text of the one-time rank dialog, and when
     * it is empty no dialog is shown.
     */
    private String rankSimpleInfo;
    /**
     * Persisted under "first_in" and defaults to true when nothing is stored. setData clears it
     * after showing the rank dialog once.
     */
    public boolean isFirst = true;
    public String info_get = "";
    /**
     * Lets setData load the header images on its first call only. Later calls refresh the text and
     * counters alone.
     */
    private boolean isData = true;

    /**
     * True means the avatar is being changed, false means the cover. Clicks on iv_head_userimg and
     * iv_head_bk set it. The ll_act_personal_head click leaves it as the last click set it, which
     * is false at start.
     */
    private boolean isHead;
    public List<LevelEntity> level_list;

    /**
     * Finishes this screen on any broadcast that passes the "action_close_page" filter registered
     * in onCreate.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PersonalDataActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_personal_data);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_close_page");
        // The registration is undone in onDestroy, or earlier in clearLocalData on logout.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // clearLocalData may already have unregistered the receiver. Unregistering twice throws
        // IllegalArgumentException, which is swallowed here so that onDestroy still reaches super.
        try{
            unregisterReceiver(broadcastReceiver);
        }catch(IllegalArgumentException e){
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initHeader() {
        // The header back button sets both HomeActivity flags when something was edited. The
        // hardware back key in onKeyDown sets only isRefresData.
        showLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                if (edit_state) {
                    HomeActivity.isRefresData = true;
                    HomeActivity.isShowUser = true;
                }
                PersonalDataActivity.this.finish();
            }
        });

        setTitleTxt(R.string.act_personal_data_title);
    }

    @Override
    protected void initWidget() {
        iv_head_bk = (ImageView) findViewById(R.id.iv_head_bk);
        iv_head_userimg = (ImageView) findViewById(R.id.iv_head_userimg);

        tv_head_name = (TextView) findViewById(R.id.tv_head_name);
        tv_head_level = (TextView) findViewById(R.id.tv_head_level);

        ll_head_comment = (LinearLayout) findViewById(R.id.ll_head_comment);
        tv_head_comment_num = (TextView) findViewById(R.id.tv_head_comment_num);

        ll_head_focus = (LinearLayout) findViewById(R.id.ll_head_focus);
        tv_head_focus_num = (TextView) findViewById(R.id.tv_head_focus_num);

        ll_head_fans = (LinearLayout) findViewById(R.id.ll_head_fans);
        tv_head_fans_num = (TextView) findViewById(R.id.tv_head_fans_num);
        ll_head_praise = (LinearLayout) findViewById(R.id.ll_head_praise);
        tv_head_praise_num = (TextView) findViewById(R.id.tv_head_praise_num);

        tv_head_intro = (TextView) findViewById(R.id.tv_head_intro);

        iv_act_personal_head = (ImageView) findViewById(R.id.iv_act_personal_head);
        ll_act_modify_nick = (LinearLayout) findViewById(R.id.ll_act_modify_nick);//修改昵称
        tv_act_personal_nick = (TextView) findViewById(R.id.tv_act_personal_nick);//输入昵称

        tv_act_personal_sign = (TextView) findViewById(R.id.tv_act_personal_sign);//输入签名

        ll_act_modify_sign = (LinearLayout) findViewById(R.id.ll_act_modify_sign);//修改签名
        ll_personal_data_rank = (LinearLayout) findViewById(R.id.ll_personal_data_rank);//连接等级页面
        act_personal_data_level_tv = (TextView) findViewById(R.id.act_personal_data_level_tv);//当前等级
        tv_act_personal_exit = (TextView) findViewById(R.id.tv_act_personal_exit);//退出登录
        tv_act_personal_account = (TextView) findViewById(R.id.tv_act_personal_account);//账号
        tv_personal_grow = (TextView) findViewById(R.id.tv_personal_grow);
        tv_personal_data_weight = (TextView) findViewById(R.id.tv_personal_data_weight);

        my_profile_tracker = (ProgressBar) findViewById(R.id.my_profile_tracker);//等级进度
        tv_act_personal_data_account = (TextView) findViewById(R.id.tv_act_personal_data_account);//手机号
        tv_act_personal_third = (TextView) findViewById(R.id.tv_act_personal_third);//第三方登陆
        act_personal_low_line = findViewById(R.id.act_personal_low_line);//账户管理下分隔线

        ll_act_personal_head = (LinearLayout) findViewById(R.id.ll_act_personal_head);//修改头像
        ll_act_personal_modify = (LinearLayout) findViewById(R.id.ll_act_personal_modify);//密码修改
        // The current isFirst value (true) is the fallback when "first_in" has never been written.
        isFirst = KvDbUtil.getPreferences("first_in", isFirst);
        rankSimpleInfo = KvDbUtil.getPreferences("rank_simple_info", "");
    }

    /**
     * Renders the whole screen from userEntity in this order: header and counters, then the
     * login-source rows, then the level. Callers must ensure userEntity is non-null, because
     * setPhoneState dereferences it directly.
     */
    private void setData() {
        setData(isFirst, userEntity);
        setPhoneState();
        setLevel();
    }

    /**
     * 根据账号登录方式设置界面
     */
    private void setPhoneState() {
        // Source 0 shows the password row and the account number and hides the third-party label.
        // Sources 1, 2 and 3 do the reverse, set their own label text and also hide the divider.
        // Any other value leaves the layout's default visibility.
        if (userEntity.source == 0) {
            ll_act_personal_modify.setVisibility(View.VISIBLE);
            tv_act_personal_data_account.setVisibility(View.VISIBLE);
            tv_act_personal_third.setVisibility(View.GONE);
            tv_act_personal_account.setVisibility(View.VISIBLE);
        } else if (userEntity.source == 2) {
            ll_act_personal_modify.setVisibility(View.GONE);
            tv_act_personal_data_account.setVisibility(View.GONE);
            tv_act_personal_third.setVisibility(View.VISIBLE);
            tv_act_personal_third.setText("微信登录");
            tv_act_personal_account.setVisibility(View.GONE);
            act_personal_low_line.setVisibility(View.GONE);
        } else if (userEntity.source == 1) {
            ll_act_personal_modify.setVisibility(View.GONE);
            tv_act_personal_data_account.setVisibility(View.GONE);
            tv_act_personal_third.setVisibility(View.VISIBLE);
            tv_act_personal_third.setText("微博登录");
            tv_act_personal_account.setVisibility(View.GONE);
            act_personal_low_line.setVisibility(View.GONE);
        } else if (userEntity.source == 3) {
            ll_act_personal_modify.setVisibility(View.GONE);
            tv_act_personal_data_account.setVisibility(View.GONE);
            tv_act_personal_third.setVisibility(View.VISIBLE);
            tv_act_personal_third.setText("QQ登录");
            tv_act_personal_account.setVisibility(View.GONE);
            act_personal_low_line.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the first level whose start is at or below the points and whose following level's
     * start (for the last level, its own end) is at or above them. For example, with levels
     * starting at 0, 100 and 200 and 150 points, index 1 matches: the label shows the second
     * level, the text reads 50 points to the third, and the bar spans 100 with progress 50. An
     * empty or missing level list leaves the level views unchanged.
     */
    private void setLevel() {
        // With no user, the level is computed for 0 points.
        int point_rank = 0;
        if (!CheckUtil.isEmpty(userEntity)) {
            point_rank = userEntity.point;
        }
        // Db4o returns an untyped object here, so the cast to List<LevelEntity> is unchecked.
        level_list = (List<LevelEntity>) Db4o.get("data_level_list");
        if (!CheckUtil.isEmpty(level_list)) {
            LevelEntity levelEntity = null;
            LevelEntity nextLevel = null;
            int next_start = 0;

            for (int i = 0; i < level_list.size(); i++) {
                levelEntity = level_list.get(i);
                // nextLevel starts as the current level, so on the last index it stays equal to it
                // and next_start falls back to that level's end.
                nextLevel = level_list.get(i);
                if (i >= 0 && i + 1 < level_list.size()) {
                    nextLevel = level_list.get(i + 1);
                }
                next_start = i + 1 < level_list.size() ? nextLevel.start : levelEntity.end;

                if (point_rank >= levelEntity.start && point_rank <= next_start) {
                    act_personal_data_level_tv.setText(levelEntity.name);
                    tv_personal_data_weight.setText("　现有积分：" + point_rank);
                    // When the points equal the end of the following level, that level's name is
                    // shown instead, with the top-level text. The last level shows that text too.
                    if (nextLevel.end == point_rank || i + 1 == level_list.size()) {
                        act_personal_data_level_tv.setText(nextLevel.name);
                        tv_personal_grow.setText("已达到最高等级");
                    } else {
                        tv_personal_grow.setText("离" + nextLevel.name + "还有" + (next_start - point_rank) + "积分");
                    }
                    break;
                } else {
                    // On a miss, the scan keeps going while the points are within the last level's
                    // end. Once they exceed it, the points are clamped to that end. For example,
                    // with a last end of 1000 and 1200 points, the view shows 1000 points and the
                    // top-level text.
                    if (point_rank <= level_list.get(level_list.size() - 1).end) {
                        continue;
                    } else {
                        point_rank = level_list.get(level_list.size() - 1).end;
                        act_personal_data_level_tv.setText(level_list.get(level_list.size() - 1).name);
                        int end = level_list.get(level_list.size() - 1).end;
                        tv_personal_data_weight.setText("　现有积分：" + point_rank);
                        tv_personal_grow.setText("已达到最高等级");
                        break;
                    }
                }
            }

            // The bar covers only the current level's band: max is the next level's start (for the
            // last level, its end) minus this level's start, and progress is the points above this
            // level's start.
            my_profile_tracker.setMax(next_start - levelEntity.start);

            my_profile_tracker.setProgress(point_rank - levelEntity.start);
        }
    }

    /**
     * Fills the header from userEntity_set. The image part runs only on the first call (guarded by
     * isData). With no active network it reads the locally saved copy; otherwise it downloads both
     * images. The text and counters are refreshed on every call.
     */
    public void setData(boolean first, UserEntity userEntity_set) {
        ConnectivityManager cManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = cManager.getActiveNetworkInfo();
        if (isData) {
            if (CheckUtil.isEmpty(info)) {
                // The file names use the stored user_id, or "temp" when none is stored, matching
                // the names doSaveIntoPhone writes.
                String path = KvDbUtil.getPreferences("user_id", "temp");
                // Offline, only one image is restored. At startup isHead is false, so that is the
                // cover.
                if (isHead) {
                    Bitmap map = ImageUtil.extractPicture(TheStudioCfg.FILE_SAVE + path + ".jpg");
                    if (map != null) {
                        // The corner radius is 65 scaled by the screen width factor, so the
                        // rounding looks the same across screen sizes.
                        iv_head_userimg.setImageBitmap(ImageUtil.getRoundedCornerBitmap(map, 65 * TheStudio.screenWidthScale));
                    }
                } else {
                    Bitmap map_bk = ImageUtil.extractPicture(TheStudioCfg.FILE_SAVE + path + "_bk.jpg");
                    if (map_bk != null) {
                        iv_head_bk.setImageBitmap(map_bk);
                    }
                }
            } else {
                // The appended suffix carries width and height 200 for the avatar (640 and 480 for
                // the cover). The default drawables show until the download completes.
                ImageLoading.getInstance().downLoadImage(iv_head_userimg, userEntity_set.icon + "?imageView2/0/w/200/h/200", R.drawable.default_headimg, 200, 24 / TheStudio.screenWidthScale);
                ImageLoading.getInstance().downLoadImage(iv_head_bk, userEntity_set.cover + "?imageView2/0/w/640/h/480", R.drawable.default_bkimg, 640);
            }
            isData = false;
        }
        //账户
        String account = KvDbUtil.getPreferences("mobile", "");
        if (!CheckUtil.isEmpty(account)) {
            tv_act_personal_account.setText(account);
        }

        // Empty fields fall back to fixed texts, so stale values from a previous render never
        // remain.
        tv_head_name.setText(CheckUtil.isEmpty(userEntity_set.nick) ? "" : userEntity_set.nick);
        tv_head_level.setText(CheckUtil.isEmpty(userEntity_set.level) ? "新用户" : userEntity_set.level);
        tv_head_intro.setText(CheckUtil.isEmpty(userEntity_set.signature) ? "无个性签名.." : userEntity_set.signature);

        // Concatenating with "" hands setText a String. A bare int passed to setText would be read
        // as a string resource id.
        tv_head_comment_num.setText("" + userEntity_set.cmtNum);
        tv_head_focus_num.setText("" + userEntity_set.subscribeNum);
        tv_head_fans_num.setText("" + userEntity_set.fansNum);
        tv_head_praise_num.setText("" + userEntity_set.newsLikeCount);

        // Shown at most once: only when first is true and rank info exists. The right button opens
        // RankActivity and the left one just closes the dialog.
        if (first && !CheckUtil.isEmpty(rankSimpleInfo)) {
            //弹出信息
            DialogUtil.getInstance().showDialog(PersonalDataActivity.this, getResources().getString(R.string.act_personal_dialog_title), rankSimpleInfo, getResources().getString(R.string.act_personal_dialog_close), getResources().getString(R.string.act_personal_dialog_rank_detail), new DialogUtil.DialogUtilListener() {
                @Override
                public void leftBtn() {

                }

                @Override
                public void rightBtn() {
                    Intent intent = new Intent(PersonalDataActivity.this, RankActivity.class);
                    startActivity(intent);
                }
            });
            // Callers pass the isFirst field, so clearing it stops repeats during this visit, and
            // persisting it stops repeats on later visits.
            isFirst = false;
            KvDbUtil.putPreferences("first_in", isFirst);
        }
    }

    @Override
    protected void setWidgetState() {
        // Every clickable view shares onClick, which dispatches on the view id.
        ll_act_personal_head.setOnClickListener(this);
        iv_act_personal_head.setOnClickListener(this);
        ll_act_modify_nick.setOnClickListener(this);
        ll_act_modify_sign.setOnClickListener(this);
        ll_personal_data_rank.setOnClickListener(this);
        tv_act_personal_exit.setOnClickListener(this);
        ll_act_personal_modify.setOnClickListener(this);

        iv_head_bk.setOnClickListener(this);
        tv_head_name.setOnClickListener(this);
        tv_head_intro.setOnClickListener(this);
        iv_head_userimg.setOnClickListener(this);


        ll_head_comment.setOnClickListener(this);

        ll_head_focus.setOnClickListener(this);

        ll_head_fans.setOnClickListener(this);
        ll_head_praise.setOnClickListener(this);
        // Loading starts only after all listeners are attached.
        new GetDataTask().execute();
    }

    /**
     * Reads the login cache on a background thread and renders on the UI thread. getPersonalInfo
     * runs even when the cache is empty, so a missing cache still ends with server data on screen.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            userEntity = Db4o.get("key_db_login_success", UserEntity.class);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!CheckUtil.isEmpty(userEntity)) {
                setData();
            }
            // The server request is chained after the cache render, so the fresher data always
            // renders second.
            getPersonalInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_act_personal_head://修改头像
                changeHead();
                break;
            case R.id.iv_act_personal_head:
                // The path is the local avatar copy written by doSaveIntoPhone. Because it always
                // ends in ".jpg", the emptiness check passes.
                String path = TheStudioCfg.FILE_SAVE + KvDbUtil.getPreferences("user_id", "temp") + ".jpg";
                if (!CheckUtil.isEmpty(path)) {
                    preview(path);
                }
                break;
            case R.id.ll_act_modify_nick://修改昵称
                editNick();
                break;
            case R.id.ll_act_modify_sign://修改签名
                editSign();
                break;
            case R.id.ll_personal_data_rank://查看等级
                scanRank();
                break;
            case R.id.ll_act_personal_modify://修改密码
                toModifyPass();
                break;
            case R.id.tv_act_personal_exit://退出登录
                exit();
                break;
            case R.id.iv_head_bk://编辑背景
                isHead = false;
                changeHead();
                break;
            case R.id.iv_head_userimg:
                isHead = true;
                changeHead();
                break;
            case R.id.tv_head_name:
                editNick();
                break;
            case R.id.ll_head_comment:
                //评论
                if (!CheckUtil.isEmpty(userEntity)) {
                    Intent intent_comment = new Intent(PersonalDataActivity.this, TheUserCommentsActivity.class);
                    intent_comment.putExtra("cmt_user_entity", userEntity);
                    startActivity(intent_comment);
                }
                break;
            case R.id.ll_head_focus:
                // Opens MyOrderActivity with state_data set to true. No user check is needed
                // because no user data is passed.
                Intent intent_comment = new Intent(PersonalDataActivity.this, MyOrderActivity.class);
                intent_comment.putExtra("state_data", true);
                startActivity(intent_comment);
                break;
            case R.id.ll_head_fans:
                //fans
                if (!CheckUtil.isEmpty(userEntity)) {
                    Intent intent_fans = new Intent(PersonalDataActivity.this, FansManageActivity.class);
                    intent_fans.putExtra("fans_user_id", userEntity.id);
                    startActivity(intent_fans);
                }
                break;
            // Clicks on the praise block are consumed without any action.
            case R.id.ll_head_praise:
                break;
            case R.id.tv_head_intro:
                editSign();
                break;
        }
    }

    private void toModifyPass() {
        Intent intent = new Intent(PersonalDataActivity.this, ModifyPwdActivity.class);
        startActivity(intent);
    }

    /**
     * 预览图片，默认原图
     */
    private void preview(String path) {
        if (!CheckUtil.isEmpty(path)) {
            getOrigPic(path);
        } else {
            ToastUtil.toast("请先上传图片");
        }
    }

    /**
     * 原图预览
     */
    private void getOrigPic(String img) {
        // PreviewActivity receives a single-item ArrayList under "pictures-intent", together with
        // is_delete set to 2.
        final List<String> _list = new ArrayList<String>();
        _list.add(img);
        Intent intent = new Intent(getApplicationContext(), PreviewActivity.class);
        intent.putExtra("pictures-intent", (ArrayList<String>) _list);
        intent.putExtra("is_delete", 2);
        startActivity(intent);
    }

    /**
     * 退出登录
     */
    private void exit() {
        DialogUtil.getInstance().showDialog(PersonalDataActivity.this, "系统提示", "您确认要退出？", "取消", "确定", new DialogUtil.DialogUtilListener() {
            @Override
            public void leftBtn() {

            }

            @Override
            public void rightBtn() {
                logout();
            }
        });
    }

    /**
     * Only requestSuccess acts: it flags HomeActivity to refresh, records the login change and
     * clears local state. On a network error or exception the user stays on this page, still
     * logged in locally.
     */
    private void logout() {
        TheStudioLoading.getInstance().logout(PersonalDataActivity.this, false, new TheStudioRequest.TheStudioRequestCallback() {
            @Override
            public void netWorkError() {

            }

            @Override
            public void exception(Exception e) {

            }

            @Override
            public void requestSuccess(String result) {
                HomeActivity.isRefresData = true;
                KvDbUtil.putPreferences("login_state_change", true);
                clearLocalData();
            }
        });
    }

    private void clearLocalData() {
        // Unregistering here, before finish, is why onDestroy tolerates an already unregistered
        // receiver.
        unregisterReceiver(broadcastReceiver);
        // Clearing user_id makes later local image paths fall back to the "temp" names.
        KvDbUtil.putPreferences("user_id", "");//退出，清空缓存id
        TheStudioCfg.readUserKeys();
        // Clears the push alias so that pushes addressed to this user stop.
        PushManager.setAlias("");
        finish();
    }

    /**
     * 查看等级
     */
    private void scanRank() {
        Intent intent = new Intent(PersonalDataActivity.this, RankActivity.class);
        startActivity(intent);
    }

    /**
     * 修改签名
     */
    private void editSign() {
        if (CheckUtil.isEmpty(userEntity)) {
            return;
        }
        // ModifyNickActivity serves both edits. "nick_signatrue" 1 selects the signature mode with
        // a 36-character limit; editNick uses 0 with a limit of 8. The result comes back as
        // PS_SIGN.
        Intent intent_sign = new Intent(PersonalDataActivity.this, ModifyNickActivity.class);
        intent_sign.putExtra("gain_txt", userEntity.signature);
        intent_sign.putExtra("nick_signatrue", 1);
        intent_sign.putExtra("input_length", 36);
        startActivityForResult(intent_sign, PS_SIGN);
    }

    /**
     * 修改昵称
     */
    private void editNick() {
        // Does nothing until userEntity has loaded. The result comes back as PS_NICK and is
        // handled in onActivityResult.
        if (CheckUtil.isEmpty(userEntity)) {
            return;
        }
        Intent intent_nick = new Intent(PersonalDataActivity.this, ModifyNickActivity.class);
        intent_nick.putExtra("gain_txt", userEntity.nick);
        intent_nick.putExtra("nick_signatrue", 0);
        intent_nick.putExtra("input_length", 8);
        startActivityForResult(intent_nick, PS_NICK);

    }

    /**
     * 修改头像
     */
    private void changeHead() {
        // A two-item dialog: camera or album. Items 3 and 4 are passed as null and their callbacks
        // are empty. isHead must already be set by the caller, because every later step reads it.
        DialogEntity dialogEntity1 = new DialogEntity(R.string.act_personal_dialog_camera, R.drawable.act_personal_camera);
        DialogEntity dialogEntity2 = new DialogEntity(R.string.act_personal_dialog_album, R.drawable.act_personal_album);
        DialogUtil.getInstance().showDialog(PersonalDataActivity.this, dialogEntity1, dialogEntity2, null, null, new DialogUtil.DialogListener() {
            @Override
            public void doClickItem1() {
                toCrameView(HEAD_CAMERA);
            }

            @Override
            public void doClickItem2() {
                getHeadFromAlbum();
            }

            @Override
            public void doClickItem3() {
            }

            @Override
            public void doClickItem4() {
            }
        });

    }

    /**
     * 上传图片
     */
    private void requestUploadImage(String path) {
        // The progress bar is opened before the path check, so both branches have to close it. On
        // success it stays open until userInfoUpdate's request finishes.
        startProgressBar(R.string.updata_img_ing, true, false, null);
        if (CheckUtil.isEmpty(path)) {
            ToastUtil.toast("未找到该图片");
            closeProgressBar();
        } else {
            FileUpLoad.getInstance().upLoadImage(this, "http://www.upload-host.example/api/pub/up", path, "bin", new FileCallback() {
                @Override
                public void onError(Exception e) {//失败
                    closeProgressBar();
                }

                @Override
                public void onSuccess(int i, String s) {//成功
                    // A status of 200 means the body s is the uploaded image's id, which is then
                    // written to the profile.
                    if (i == 200) {
                        userInfoUpdate(s);
                    } else {
                        closeProgressBar();
                        ToastUtil.toast("上传失败");
                    }
                }

                @Override
                public void onProgress(long l, long l2) {
                }
            });
        }
    }

    private void userInfoUpdate(String id_icon) {
        // The field to update is chosen by isHead: "icon" for the avatar, "cover" otherwise.
        String key = "icon";
        if (!isHead) {
            key = "cover";
        }
        TheStudioLoading.getInstance().modify_info(this, key, id_icon, new TheStudioRequest.TheStudioRequestCallback() {
            @Override
            public void netWorkError() {
                closeProgressBar();
            }

            @Override
            public void exception(Exception e) {
                closeProgressBar();
            }

            @Override
            public void requestSuccess(String result) {
                closeProgressBar();
                Gson gson = new Gson();
                Type type = new TypeToken<UserEntity>() {
                }.getType();
                // The server answers with the updated user as JSON. Parsing an empty body gives
                // null, which the check below skips.
                userEntity = gson.fromJson(result, type);
                if (!CheckUtil.isEmpty(userEntity)) {
                    // Because isData is already false, this render updates only the text fields.
                    // The new image comes from the local preview already shown and from the copy
                    // downloaded next.
                    setData(isFirst, userEntity);
                    edit_state = true;
                    if (isHead) {
                        // The download is stored under the file name that setData reads when
                        // offline.
                        doSaveIntoPhone(userEntity.icon);
                    } else {
                        doSaveIntoPhone(userEntity.cover);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker or crop, changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PS_NICK:
                    //得到姓名
                    info_get = data.getStringExtra(PS_INFO);
                    tv_act_personal_nick.setText(info_get);
                    if (CheckUtil.isEmpty(info_get)) {
                        info_get = "";
                    }
                    userEntity.nick = info_get;
                    setData(isFirst, userEntity);
                    edit_state = true;
                    break;
                case PS_SIGN:
                    //得到签名
                    info_get = data.getStringExtra(PS_INFO);
                    tv_act_personal_sign.setText(info_get);
                    if (CheckUtil.isEmpty(info_get)) {
                        info_get = "";
                    }
                    userEntity.signature = info_get;
                    setData(isFirst, userEntity);
                    edit_state = true;
                    break;
                // ALBUM_PIC is the pre-API-19 chooser result. It is sent to the cropper with size
                // 640 for the avatar and 160 for the cover; the 4:3 cover crop turns 160 into 640
                // by 480 output.
                case ALBUM_PIC:
                    if (isHead) {
                        toCatPhoto(data.getData(), 640, ALBUM_BACK);
                    } else {
                        toCatPhoto(data.getData(), 160, ALBUM_BACK);
                    }
                    break;
                // ALBUM_MAX is the API 19+ picker result. A document URI is resolved to a file
                // path and rewrapped as a file URI for the cropper. Other URIs, or a failed
                // resolution, are passed on unchanged.
                case ALBUM_MAX:
                    Uri uri_add = data.getData();
                    String path_add = "";
                    boolean is_add = false;
                    // DocumentsContract.isDocumentUri exists only from API 19, so below that
                    // is_add stays false.
                    if (Build.VERSION.SDK_INT >= 19) {
                        is_add = DocumentsContract.isDocumentUri(this, uri_add);
                    }
                    if (is_add) {
                        path_add = PictureUtil.getPath(getApplicationContext(), uri_add);
                    }
                    if (CheckUtil.isEmpty(path_add)) {
                        if (isHead) {
                            toCatPhoto(data.getData(), 640, ALBUM_BACK);
                        } else {
                            toCatPhoto(data.getData(), 160, ALBUM_BACK);
                        }
                    } else {
                        File file = new File(path_add);
                        Uri uri = Uri.fromFile(file);
                        if (isHead) {
                            toCatPhoto(uri, 640, ALBUM_BACK);
                        } else {
                            toCatPhoto(uri, 160, ALBUM_BACK);
                        }
                    }
                    break;
                // The camera result skips cropping. It previews the photo decoded with size 300
                // (avatar) or 640 (cover), writes a copy scaled with 1136 to a new timestamped
                // file under FILE_HOME, and uploads that copy.
                case HEAD_CAMERA:
                    if (isHead) {
                        Bitmap bitmap = ImageUtil.convertBitmap(imageFileName, 300);
                        if (!CheckUtil.isEmpty(bitmap)) {
                            iv_head_userimg.setImageBitmap(ImageUtil.getRoundedCornerBitmap(bitmap, 65 * TheStudio.screenWidthScale));
                        }
                    } else {
                        Bitmap bitmap = ImageUtil.convertBitmap(imageFileName, 640);
                        if (!CheckUtil.isEmpty(bitmap)) {
                            iv_head_bk.setImageBitmap(bitmap);
                        }
                    }
                    String _picturePath = TheImgUtil.getTheScaleFile(imageFileName, 1136, TheStudioCfg.FILE_HOME + new Date().getTime() + ".jpg");
                    requestUploadImage(_picturePath);
                    break;
                // The cropper wrote its output to the imageFileName chosen in toCatPhoto. That
                // file is shown as a preview and then uploaded as it is.
                case ALBUM_BACK:
                    Uri uri = Uri.fromFile(new File(imageFileName));
                    if (uri != null) {
                        Bitmap bitmap_album = UriToBitmap(uri);
                        if (!CheckUtil.isEmpty(bitmap_album)) {
                            if (isHead) {
                                iv_head_userimg.setImageBitmap(ImageUtil.getRoundedCornerBitmap(bitmap_album, 65 * TheStudio.screenWidthScale));
                            } else {
                                iv_head_bk.setImageBitmap(bitmap_album);
                            }
                        }
                        requestUploadImage(imageFileName);
                    }
                    break;
            }
        }
    }


    /**
     * Shows the picked image as the cover, then queries the content URI and uploads the path found
     * in the second column of the first row.
     */
    private void getBkImg(Intent data) {
        Bitmap bitmap_album = UriToBitmap(data.getData());
        if (!CheckUtil.isEmpty(bitmap_album)) {
            iv_head_bk.setImageBitmap(bitmap_album);
        }
        Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
        cursor.moveToFirst();
        String imgFile = cursor.getString(1);
        requestUploadImage(imgFile);
    }

    /**
     * 从相册获取头像
     */
    private void getHeadFromAlbum() {
        // On API 19+ the picker result comes back as ALBUM_MAX, because it may be a document URI
        // that needs resolving. Older versions wrap the request in a chooser and use ALBUM_PIC.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // 4.4及以上版本
        if (Build.VERSION.SDK_INT >= 19) {
            startActivityForResult(intent, ALBUM_MAX);
        } else {
            Intent wrapperIntent = Intent.createChooser(intent, null);
            startActivityForResult(wrapperIntent, ALBUM_PIC);
        }
    }


    /**
     * 跳转截图
     */
    private void toCatPhoto(Uri uri, int size, int back) {
        // Each crop gets a fresh timestamped target. Overwriting imageFileName here makes
        // ALBUM_BACK read the crop output rather than the source image.
        imageFileName = TheStudioCfg.FILE_HOME + new Date().getTime() + ".jpg";
        Uri toUri = Uri.fromFile(new File(imageFileName));
        Intent intent;
        // The avatar uses the library crop intent plus two extra flags; the cover uses the 4:3
        // intent built below.
        if (isHead) {
            intent = IntentUtil.startPhotoZoomIntent(uri, toUri, size);
            intent.putExtra("noFaceDetection", true);//是否去除面部检测
            intent.putExtra("scaleUpIfNeeded", true);//是否扩大裁剪区域
        } else {
            intent = startPhotoZoomIntent1(uri, toUri, size);
        }
        startActivityForResult(intent, back);
    }

    /**
     * Builds a system crop intent with a fixed 4:3 aspect. The output is size*4 by size*3 (160
     * gives 640 by 480), written as JPEG to toUri rather than returned as data.
     */
    public static Intent startPhotoZoomIntent1(Uri uri, Uri toUri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", size * 4);// 截图大小
        intent.putExtra("outputY", size * 3);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri);
        intent.putExtra("noFaceDetection", true);//是否去除面部检测
        intent.putExtra("scaleUpIfNeeded", true);//是否扩大裁剪区域
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        return intent;
    }

    /**
     * 拍照
     */
    private void toCrameView(int requestCode) {
        // The photo goes to a timestamped file in the "thestudio" directory on external storage.
        // imageFileName is set before launching so that the HEAD_CAMERA result can find the file.
        // Without mounted storage, no camera is started.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/thestudio");
                String pathname = new Date().getTime() + ".jpg";
                imageFileName = dir + "/" + pathname;
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, pathname);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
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

    /**
     * uri转bitmap
     */
    private Bitmap UriToBitmap(Uri uri) {
        // Returns null on any failure. Callers check the result for emptiness before using it.
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns the text after the last dot: "a.jpg" gives "jpg". A null or empty name, a name
     * without a dot, or one ending in a dot such as "a." is returned unchanged.
     */
    public static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key sets only isRefresData, unlike the header button, which also sets
        // isShowUser.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (edit_state) {
                HomeActivity.isRefresData = true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保存图片到手机
     */
    private void doSaveIntoPhone(String uri) {
        // Downloads the image at uri with Ion into FILE_SAVE, named user_id.jpg for the avatar or
        // user_id_bk.jpg for the cover. When the download completes, the file is also copied to
        // FileUtils.APP_PATH and announced to the media scanner, but only if that path does not
        // exist yet.
        if (!StorageUtil.isSdcardAvailable()) {
            ToastUtil.toast("SD卡异常，保存失败！");
        } else {
            File file = new File(TheStudioCfg.FILE_SAVE);
            if (!file.exists()) {
                file.mkdirs();
            }
            File save_file;
            if (isHead) {
                save_file = new File(TheStudioCfg.FILE_SAVE + KvDbUtil.getPreferences("user_id", "temp") + ".jpg");
            } else {
                save_file = new File(TheStudioCfg.FILE_SAVE + KvDbUtil.getPreferences("user_id", "temp") + "_bk.jpg");

            }
            Ion.with(getApplicationContext(), uri)
                    .progress(new ProgressCallback() {
                        @Override
                        public void onProgress(long downloaded, long total) {
                            //下载进度
                        }
                    })
                    .write(save_file).setCallback(new FutureCallback<File>() {
                @Override
                public void onCompleted(Exception e, File filename) {
                    //下载完成后，进行相册刷新
                    FileUtils.createAppDir();
                    if (!CheckUtil.isEmpty(filename)) {
                        try {
                            String destFileName = FileUtils.APP_PATH;
                            File file = new File(destFileName);
                            if (!file.exists()) {
                                FileUtils.copyFile(filename, file);
                                fileScan(destFileName);
                            }
                        } catch (IOException _e) {
                            _e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 刷新相册
     */
    public void fileScan(String fName) {
        // Broadcasts a media-scanner request for the file so that gallery apps index it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(fName));
        intent.setData(uri);
        sendBroadcast(intent);
    }


    /**
     * Issues a GET with a 6000 ms read timeout. It returns the full body on HTTP 200 and null for
     * any other status; connection errors are thrown to the caller.
     */
    public static byte[] getImage(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection httpURLconnection = (HttpURLConnection) url.openConnection();
        httpURLconnection.setRequestMethod("GET");
        httpURLconnection.setReadTimeout(6000);
        if (httpURLconnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            InputStream in = httpURLconnection.getInputStream();
            byte[] data = readStream(in);
            in.close();
            return data;
        }
        return null;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, closes the stream and returns
     * the collected bytes.
     */
    public static byte[] readStream(InputStream in) throws Exception {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = in.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        outputStream.close();
        in.close();
        return outputStream.toByteArray();
    }

    /**
     * Removes the Umeng authorization stored for the given platform and shows a toast chosen by
     * whether the status is 200.
     */
    private void thirdLgout(Context mContext, SHARE_MEDIA share_media) {
        mController.deleteOauth(mContext, share_media, new SocializeListeners.SocializeClientListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(int i, SocializeEntity socializeEntity) {
                if (i == 200) {
                    ToastUtil.toast("删除成功");
                } else {
                    ToastUtil.toast("删除失败");
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 个人信息获取
     */
    private void getPersonalInfo() {
        // Fetches the current profile. On success it caches it in Db4o under the key GetDataTask
        // reads, stores the mobile number that setData shows, and renders again. On errors the
        // screen keeps showing the cached data.
        TheStudioLoading.getInstance().getMeInfo(this, new TheStudioRequest.TheStudioRequestCallback() {
            @Override
            public void netWorkError() {
            }

            @Override
            public void exception(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void requestSuccess(String result) {
                if (!CheckUtil.isEmpty(result)) {
                    Gson gson = new Gson();
                    userEntity = gson.fromJson(result, UserEntity.class);
                    if (!CheckUtil.isEmpty(userEntity)) {
                        Db4o.put("key_db_login_success", userEntity);
                        KvDbUtil.putPreferences("mobile", userEntity.mobile);
                        // When GetDataTask found a cached user, isData is already false here, so
                        // only text, counters and level are refreshed. Otherwise this is the first
                        // render and it loads the images too.
                        setData();
                    }
                }
            }
        });
    }
}
