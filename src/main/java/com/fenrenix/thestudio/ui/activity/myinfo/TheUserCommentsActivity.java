/*
 * Shows one user's comments as a paged pull-to-refresh list and lets the viewer reply to a comment
 * with text and up to three images, open the article a comment belongs to, or delete a comment
 * from their own list. UserPageCmtsAtask first fills list_cmt from the Db4o cache and then calls
 * getCmtList, whose callback merges each server page into list_cmt and hands it to cmtAdapter.
 * Tapping a row stores where, from_uncmtEntity, newsEntity and the reply target, which the menu,
 * dialog, draft map and send path all read later. Sending runs checkInfo, then requestUploadImage
 * for each image without a server id, then sendInfo once img holds as many ids as cmt_imgs has
 * images. cmt_imgs and list_pics describe the same attached images and are trimmed together by
 * initView, showDlog, afteDeleterChoose and onActivityResult.
 */
package com.fenrenix.thestudio.ui.activity.myinfo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.ChoosePicEntity;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.entity.NewsReleaseEntity;
import com.fenrenix.thestudio.entity.UserCommentsEntity;
import com.fenrenix.thestudio.entity.UserEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.activity.home.NewsDetailsActivity2;
import com.fenrenix.thestudio.ui.activity.pic.ChoosePicsActivity;
import com.fenrenix.thestudio.ui.activity.pic.PreviewActivity;
import com.fenrenix.thestudio.ui.adapter.UserHomePageCmtAdapter;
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

/**
 * 用户的评论
 */
public class TheUserCommentsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller passes the UserEntity whose comments are listed;
     * initHeader reads it back with getSerializableExtra.
     */
    public static final String CMT_USER_ENTITY = "cmt_user_entity";
    private UserEntity userEntity;

    /**
     * Id of the user whose comments are shown; it is compared with the stored "user_id" preference
     * to tell the viewer's own list from someone else's, and it is appended to the cache key.
     */
    private String user_id;

    /**
     * Rows backing cmtAdapter; click positions, doScanNewsInfo and delMyComment index into it, and
     * the ct of its last entry sets the upper bound of the next page request.
     */
    private List<UserCommentsEntity> list_cmt = new ArrayList<UserCommentsEntity>();

    private PullToRefreshListView lv_userhomepage2;

    /**
     * footer is the loading row shown while a further page is fetched; footer_noinfo carries the
     * empty-list message.
     */
    private View footer, footer_noinfo;

    /**
     * Blocks a second page request while one is in flight; every getCmtList callback clears it
     * again.
     */
    private boolean isLoading;

    // 是否获取全部数据
    private boolean isEnd;

    // 每次获取的条数
    private int count = 10;

    /**
     * Adapter fed with list_cmt through resData after each load, refresh or delete.
     */
    private UserHomePageCmtAdapter cmtAdapter;

    /**
     * The ListView inside lv_userhomepage2; item click positions on it are one higher than
     * list_cmt indices.
     */
    private ListView lv;
    
    /**
     * Overlay with reply and view-article actions, shown when someone else's comment is tapped and
     * hidden when the keyboard opens.
     */
    private RelativeLayout ll_userhomepage_menu;//评论下的操作栏
    private LinearLayout ll_userhomepage_menua;//菜单操作区域

    private LinearLayout ll_userhomepage_replay;//回复此评论
    private LinearLayout ll_userhomepage_scan;//查看文章

    /**
     * Lives inside footer_noinfo and shows the empty-list text when the first load returns
     * nothing.
     */
    private TextView tv_userhomepage_noinfo;

    /**
     * Tapping this area hides the keyboard, which collapses the composer through
     * changeKeyboardState.
     */
    private View v_news_detail_sendall;//评论界面收起区域

    private LinearLayout ll_news_detail_bottom;

    private ImageView iv_news_details_llayout_send;

    private TextView tv_news_details_llayout_send;

    /**
     * Reply input, capped at maxnum characters by the TextWatcher set in setWidgetState.
     */
    private EditText act_news_details_txt_content;

    private LinearLayout act_news_details_llayout_send;

    private LinearLayout ll_news_detail_pics;//评论区域

    private LinearLayout ll_news_details_picture;

    private TextView act_news_details_txt_attention;//占位控件

    private ImageView iv_news_details_camera, iv_news_details_picture;

    private TextView tv_news_details_send;

    /**
     * InputMethodManager used to open and close the soft keyboard for the reply input.
     */
    private InputMethodManager m;

    /**
     * Images attached to the pending reply; each entry's id stays empty until its upload succeeds,
     * and addView caps the list at three through showDlog.
     */
    private List<NewsReleaseEntity> cmt_imgs = new ArrayList<NewsReleaseEntity>();//评论附带的图片

    private LinearLayout ll_news_details_txt_attention, ll_news_detail_sendall;

    /**
     * Server ids of the uploaded images for the current send; checkInfo replaces it with a new
     * list on every attempt.
     */
    private List<String> img = new ArrayList<String>();

    /**
     * Article of the tapped comment; sendInfo posts the reply against its id, and the send button
     * does nothing while it is empty.
     */
    private NewsEntity newsEntity;//新闻主体

    /**
     * Trimmed text captured by checkInfo and posted by sendInfo.
     */
    private String send_content;

    /**
     * Upper bound on reply length; afterTextChanged cuts text past this many characters.
     */
    private int maxnum = 500;

    /**
     * Author of the tapped comment, passed as the reply target; initComData resets both to empty
     * after a successful send.
     */
    private String toUid = "", toName = "";//如果是回复..的话

    /**
     * Root layout that reports keyboard open and close events.
     */
    private KeyboardListenRelativeLayout kl_usercomment_all;//整个界面
    /**
     * Set from those events; changeKeyboardState reads it to show or collapse the composer.
     */
    private boolean isShowKeyBoard;//输入法显示状态

    /**
     * Unsent reply drafts keyed by comment id, so switching between comments keeps each draft
     * separately.
     */
    private Map<String, String> map = new HashMap<String, String>();//按评论id记录未发送的回复内容

    /**
     * Picked or captured images in ChoosePicEntity form; it goes back to ChoosePicsActivity as the
     * current selection and is kept index-aligned with cmt_imgs where possible.
     */
    private List<ChoosePicEntity> list_pics = new ArrayList<ChoosePicEntity>();//多选手机本地多选图返回的数据

    /**
     * Request codes matched in onActivityResult; getPic picks USERC_MAX on SDK 19 and above and
     * USERC_PIC below, and both reach returnView.
     */
    public static final int USERC_REQUEST_CODE = 9098;//图片预览界面的requestCode
    public static final int USERC_PIC = 9101;//本地选取的相册4.4版本之前的requestCode
    public static final int USERC_MAX = 9102;//本地选取的相册4.4版本之后的requestCode
    public static final int USERC_CAM = 9103;//相机拍照上传
    public static final int USERC_IMGS = 9114;//多选相册
    public static final int USERC_STATE = 9011;

    /**
     * Path the camera is asked to write to; it is stored before launch because the USERC_CAM
     * branch of onActivityResult reads the path from here.
     */
    private String imageFileName;

    /**
     * list_cmt index of the last tapped row, read by doScanNewsInfo.
     */
    private int where;

    /**
     * Last tapped comment; its id keys the draft map and its author becomes the reply target.
     */
    private UserCommentsEntity from_uncmtEntity;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout whose views initWidget looks up.
        setContentView(R.layout.act_userhomepage2);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initHeader() {
        // Reads the listed user from the launching intent; user_id is set only when that entity is
        // present.
        userEntity = (UserEntity) getIntent().getSerializableExtra(CMT_USER_ENTITY);
        if (!CheckUtil.isEmpty(userEntity)) user_id = userEntity.id;

        showLeftButton(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Chooses the title for the viewer's own comments when the listed user matches the stored
        // login id, and the other-user title otherwise.
        if (user_id.equals(KvDbUtil.getPreferences("user_id", ""))) {
            setTitleTxt(R.string.act_personinfo_comments);
        } else {
            setTitleTxt(R.string.her_comments);
        }
    }

    @Override
    protected void initWidget() {
        kl_usercomment_all = (KeyboardListenRelativeLayout) findViewById(R.id.kl_usercomment_all);
        act_news_details_txt_attention = (TextView) findViewById(R.id.act_news_details_txt_attention);//占位控件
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
        // Gets the InputMethodManager through the input's context; hideKeyBoard and showKeyBoard
        // both use it.
        m = (InputMethodManager) act_news_details_txt_content.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);

        lv_userhomepage2 = (PullToRefreshListView) findViewById(R.id.lv_userhomepage2);
        // Both footers are inflated and rescaled with the same screen-width scale as the rest of
        // the layout.
        footer = View.inflate(getApplicationContext(), R.layout.common_listview_footer, null);
        RelayoutViewTool.relayoutViewWithScale(footer, TheStudio.screenWidthScale);
        footer_noinfo = View.inflate(getApplicationContext(), R.layout.item_text_noinfo, null);
        RelayoutViewTool.relayoutViewWithScale(footer_noinfo, TheStudio.screenWidthScale);
        tv_userhomepage_noinfo = (TextView) footer_noinfo.findViewById(R.id.tv_userhomepage_noinfo);

        ll_userhomepage_menu = (RelativeLayout) findViewById(R.id.ll_userhomepage_menu);
        ll_userhomepage_menua = (LinearLayout) findViewById(R.id.ll_userhomepage_menua);
        ll_userhomepage_replay = (LinearLayout) findViewById(R.id.ll_userhomepage_replay);
        ll_userhomepage_scan = (LinearLayout) findViewById(R.id.ll_userhomepage_scan);

        cmtAdapter = new UserHomePageCmtAdapter(this);

        lv = lv_userhomepage2.getRefreshableView();

        // Registers the list for long-press context menus.
        registerForContextMenu(lv);

        // Composer and send bar start hidden; showKeyBoard and changeKeyboardState reveal them
        // only when the viewer replies.
        ll_news_detail_sendall.setVisibility(View.GONE);
        act_news_details_txt_attention.setVisibility(View.GONE);
        act_news_details_llayout_send.setVisibility(View.GONE);
        ll_news_detail_sendall.requestLayout();

        // The loading footer stays hidden until a further page is requested; both footers are
        // added as not selectable, with the empty-message footer above the loading one.
        footer.setVisibility(View.GONE);
        lv.addFooterView(footer_noinfo, null, false);
        lv.addFooterView(footer, null, false);
    }

    @Override
    protected void setWidgetState() {
        // Footers are added in initWidget; older Android releases require footers to be added
        // before setAdapter.
        lv.setAdapter(cmtAdapter);
        ll_news_detail_bottom.setOnClickListener(this);
        iv_news_details_camera.setOnClickListener(this);
        iv_news_details_picture.setOnClickListener(this);
        tv_news_details_send.setOnClickListener(this);
        v_news_detail_sendall.setOnClickListener(this);
        
        ll_userhomepage_menu.setOnClickListener(this);
        ll_userhomepage_menua.setOnClickListener(this);
        ll_userhomepage_replay.setOnClickListener(this);
        ll_userhomepage_scan.setOnClickListener(this);

        // A tap on position 3 sets where to 2 and selects list_cmt.get(2); position 0 is skipped
        // because it sits above the first comment.
        lv.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id ) {
                if( position > 0 ) {
                	 where = position - 1;
                  	from_uncmtEntity= list_cmt.get(where);
                  	newsEntity = from_uncmtEntity.news;

                  	toUid = from_uncmtEntity.from.id;
            		toName = from_uncmtEntity.from.nick;
            		// The hint names the author being replied to, and toUid becomes the reply
            		// target for sendInfo.
            		act_news_details_txt_content.setHint("回复" + toName + ":");
                	//如果是我自己的评论，弹出删除/查看对话框
                	if (user_id.equals(KvDbUtil.getPreferences("user_id", ""))) {
                		showDelDialog(where);
                	} else {
                		ll_userhomepage_menu.setVisibility(View.VISIBLE);
                	}
                }
            }
        } );

        // Pull-to-refresh clears the list and end flag, then fetches the newest page with isfresh
        // set; the result is also written to the cache.
        lv_userhomepage2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                isEnd = false;
                list_cmt.clear();

                getCmtList(false, true, 0, 0);
            }
        });

        lv_userhomepage2.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            public void onLastItemVisible() {
                // Loads a further page only when more data may exist, no request is running and at
                // least one row exists to page from.
                if (!isEnd && !isLoading && list_cmt.size() > 0) {
                    footer.setVisibility(View.VISIBLE);
                    isLoading = true;

                    // The bound is one below the last row's ct, so a last ct of 1500 requests
                    // comments up to 1499 and the last row is not fetched again.
                    getCmtList(false, false, 0,
                            (list_cmt.get(list_cmt.size() - 1).ct) - 1);
                }
            }
        });

        kl_usercomment_all.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
            public void onKeyboardStateChanged(int state) {
                switch (state) {
                    // An open event counts only if the root shrank by at least 200 pixels; with a
                    // 1920-pixel screen and an 1800-pixel layout the gap is 120, so the keyboard
                    // is treated as closed.
                    case -3:// 输入法弹出
                        isShowKeyBoard = true;
                        if (TheStudio.displayMetrics.heightPixels - kl_usercomment_all.getHeight() < 200) {
                            isShowKeyBoard = false;
                        }
                        changeKeyboardState();
                        break;
                    case -2:// 输入法收起
                        isShowKeyBoard = false;

                        changeKeyboardState();
                        break;
                }
            }
        });

        act_news_details_txt_content.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // The send button shows its active style for any non-empty text and its default style
            // for empty text.
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    tv_news_details_send.setBackgroundResource(R.drawable.item_click_attention);
                    tv_news_details_send.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv_news_details_send.setBackgroundResource(R.drawable.item_newsinfo_commit_default);
                    tv_news_details_send.setTextColor(getResources().getColor(R.color.act_news_details_txt_input2));
                }

                //限制最多写入多少个字
                if (s.length() > maxnum) {
                    // With 503 characters this deletes positions 500 to 503, leaving 500; the
                    // delete re-enters afterTextChanged at length 500, which changes nothing more.
                    s.delete(maxnum, s.length());
                    ToastUtil.toast("字数达到限制了~");
                }
            }
        });

        // Starts the cache read; its onPostExecute then requests the first server page.
        new UserPageCmtsAtask().execute();
    }

    /**
     * 键盘状态改变时改变相关控件
     */
    private void changeKeyboardState() {
        // The composer opens only when the keyboard is up and the input was made focusable by
        // showKeyBoard, because hideKeyBoard turns focusability off.
        if (isShowKeyBoard && act_news_details_txt_content.isFocusable()) {
            ll_news_detail_sendall.setVisibility(View.VISIBLE);
            ll_news_detail_sendall.requestLayout();
            ll_news_detail_pics.setVisibility(View.VISIBLE);
            v_news_detail_sendall.setVisibility(View.VISIBLE);
            ll_userhomepage_menu.setVisibility(View.GONE);
        } else {
            ll_news_detail_sendall.setVisibility(View.GONE);
            // On collapse the current text is saved as the draft of the selected comment, and
            // setComData restores it on the next reply.
            if (!CheckUtil.isEmpty(act_news_details_txt_content) && !CheckUtil.isEmpty(from_uncmtEntity)) {
            	//保存当前评论下未发送的回复内容
            	map.put(from_uncmtEntity.id, act_news_details_txt_content.getText().toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_userhomepage_menu:
                ll_userhomepage_menu.setVisibility(View.GONE);
                break;
            // Restores the saved draft for this comment before opening the keyboard.
            case R.id.ll_userhomepage_replay://回复...
                ll_userhomepage_menu.setVisibility(View.GONE);
                setComData();
                showKeyBoard();
                break;
            case R.id.ll_userhomepage_scan:
                doScanNewsInfo();
             break;
            case R.id.v_news_detail_sendall:
                hideKeyBoard();
                break;
            // Closes the keyboard before handing off to the camera; the photo comes back through
            // onActivityResult under USERC_CAM.
            case R.id.iv_news_details_camera:
                hideKeyBoard();
                toCrameView(USERC_CAM);
                break;
            case R.id.iv_news_details_picture:
                hideKeyBoard();

                // Opens the multi-picker with the current selection and the value 3 under
                // from_pics_num; the selection returns with result code 3101.
                Intent intent = new Intent(TheUserCommentsActivity.this, ChoosePicsActivity.class);
                intent.putExtra("third_select_pics", (Serializable) list_pics);
                intent.putExtra("from_pics_num", 3);
                startActivityForResult(intent, USERC_IMGS);
            break;
            case R.id.tv_news_details_send:
            	  // Sending needs non-empty text and a selected article with an id; checkInfo
            	  // trims the text and handles images.
            	  String info = act_news_details_txt_content.getText().toString();

                  if (!CheckUtil.isEmpty(info) && !CheckUtil.isEmpty(newsEntity) && !CheckUtil.isEmpty(newsEntity.id)) {
                      checkInfo();
                  }
                break;
        }
    }

    /**
     * Loads the draft stored for the selected comment, using an empty string when none exists.
     */
    private void setComData(){
    	String info = map.get(from_uncmtEntity.id);
    	if (CheckUtil.isEmpty(info)) {
            info = "";
        }
        act_news_details_txt_content.setText(info);
    }
    /**
     * 隐藏输入法
     */
    private void hideKeyBoard() {

        // Making the input unfocusable keeps changeKeyboardState from reopening the composer until
        // showKeyBoard restores focusability.
        act_news_details_txt_content.setFocusable(false);
        act_news_details_txt_content.setFocusableInTouchMode(false);
        act_news_details_txt_content.clearFocus();
        // 隐藏输入法
        if (m.isActive()) {
            m.hideSoftInputFromWindow(act_news_details_txt_content.getWindowToken(), 0);
        }

    }

    /**
     * 弹出输入法
     */
    private void showKeyBoard() {

        // Runs only when the listed user is not the viewer, so replies can be composed only on
        // someone else's list.
        if (!user_id.equals(KvDbUtil.getPreferences("user_id", ""))) {
            ll_news_detail_sendall.setVisibility(View.VISIBLE);
            ll_news_detail_sendall.requestLayout();
            // 获取焦点
            act_news_details_txt_content.setFocusable(true);
            act_news_details_txt_content.setFocusableInTouchMode(true);
            act_news_details_txt_content.requestFocus();

            // 延迟弹出.弹出输入法
            new Timer().schedule(new TimerTask() {
                public void run() {
                    m.showSoftInput(act_news_details_txt_content,
                            InputMethodManager.RESULT_SHOWN);
                }
            }, 300);
        }
    }

    private void checkInfo() {
        // A new img list per attempt keeps ids from an earlier send out of this one.
        img = new ArrayList<String>();

        send_content = act_news_details_txt_content.getText().toString().trim();
        if (CheckUtil.isEmpty(send_content)) {
            ToastUtil.toast("输入内容为空");
        } else {
            // Text of up to 500 characters is accepted; longer text is refused with a toast.
            if (send_content.length() <= 500) {//输入的状况下
                if (cmt_imgs.size() == 0) {//没有图片直接发表
                    sendInfo();
                } else {//有图片时先上传图片
                    // Images that already carry a server id go straight into img; the rest start
                    // uploads whose callbacks append ids later.
                    for (int i = 0; i < cmt_imgs.size(); i++) {
                        //先执行上传的动作，再执行数据的填充
                        if (!CheckUtil.isEmpty(cmt_imgs.get(i).id)) {//若是有返回id了..
                            img.add(cmt_imgs.get(i).id);
                        } else {
                            requestUploadImage(i);//返回的id数据为空，进行上传
                        }
                    }

                    // If every image already had an id, the reply is sent here; otherwise the
                    // upload callback that fills img to full size sends it. With three images, one
                    // already uploaded, img starts at 1 and the second successful upload sends.
                    if (!CheckUtil.isEmpty(img) && img.size() == cmt_imgs.size()) {//所有图片都已上传
                        sendInfo();
                    }
                }

            } else {
                ToastUtil.toast("最多可输入500字..");
            }
        }
    }

    /**
     * some field needing initialize after comment
     */
    private void initComData() {
        // Clears the reply target and this comment's draft; toName is empty by now, so the input
        // is emptied too.
        toUid = "";
        toName = "";
        map.put(from_uncmtEntity.id, "");
        act_news_details_txt_content.setHint(R.string.act_news_details_txt_comment_hint);
        act_news_details_txt_content.setText(toName);
    }

    /**
     * 发表新闻评论
     */
    private void sendInfo() {
        // Posts the reply text and image ids to the selected article, with toUid as the reply
        // target.
        TheStudioLoading.getInstance().discussNews(this, true, newsEntity.id, send_content, img, toUid, new TheStudioRequest.TheStudioRequestCallback() {

            public void netWorkError() {
            }

            public void exception(Exception e) {
            }

            public void requestSuccess(String result) {
                // On success the attached images are dropped, the composer is reset, and initView
                // rebuilds the now-empty image strip.
                cmt_imgs.clear();
                list_pics.clear();

                hideKeyBoard();
                initComData();//初始化内容

                initView();
            }
        });

    }

    /**
     * 压缩图片，返回压缩后图片的路径
     */
    private String getSmallSizePic(String path) {
        // Scales the picture with 1136 as the size argument into a timestamp-named jpg under
        // FILE_HOME and returns that path.
        String _picturePath = "";

        try {
            _picturePath = TheImgUtil.getTheScaleFile(path, 1136, TheStudioCfg.FILE_HOME + new Date().getTime() + ".jpg");
        } catch (OutOfMemoryError e) {
            // If scaling runs out of memory, a bitmap from TheImgUtil.saveThePath is written to
            // the same kind of timestamped path instead.
            _picturePath = TheStudioCfg.FILE_HOME + new Date().getTime() + ".jpg";
            //内存溢出的时候
            Bitmap bitmap = TheImgUtil.saveThePath(path);//保存到..地址
            ImageUtil.saveBitmap(bitmap, _picturePath);//将Bitmap保存到本地
        }
        return _picturePath;
    }

    /**
     * 上传图片
     */
    private void requestUploadImage(final int position) {

        // Uploads a compressed copy of the image, never the file at the original path.
        String path = cmt_imgs.get(position).img;//获取当前图片的地址
        path = getSmallSizePic(path);
        startProgressBar(R.string.updata_img_ing, true, false, null);
        FileUpLoad.getInstance().upLoadImage(this, "http://www.upload-host.example/api/pub/up", path, "bin", new FileCallback() {

            public void onProgress(long bytesWritten, long totalSize) {
            }

            public void onSuccess(int statusCode, String result) {
                // An empty response counts as failure; the toast names the image by 1-based
                // position, so index 0 is reported as image 1.
                if (CheckUtil.isEmpty(result)) {
                    ToastUtil.toast("第" + (position + 1) + "张图片上传失败," + "请重新上传..");
                    closeProgressBar();
                } else {
                    // Saving the id on the entity lets a later checkInfo skip this image instead
                    // of uploading it again.
                    cmt_imgs.get(position).id = result;
                    img.add(result);//新闻的图片上传，没有文字内容
                    // Only the upload that brings img up to the number of attached images closes
                    // the progress bar and sends the reply.
                    if (img.size() == cmt_imgs.size()) {//全部上传成功后发表评论
                        closeProgressBar();
                        sendInfo();
                    }
                }
            }

            public void onError(Exception exception) {
                closeProgressBar();
            }
        });
    }

    /**
     * use or get the datas of myComments
     *
     * @param isShowBar
     * @param isfresh
     * @param since
     * @param until
     */
    private void getCmtList(final boolean isShowBar, final boolean isfresh, long since, long until) {


        // Does nothing when no user id was passed in.
        if (!CheckUtil.isEmpty(user_id)) {
            TheStudioLoading.getInstance().userCommentList(this, isShowBar, user_id, count, since, until, new TheStudioRequest.TheStudioRequestCallback() {

                // Every outcome clears isLoading and stops the refresh animation, so paging and
                // pulling stay usable after a failure.
                public void netWorkError() {
                    isLoading = false;
                    lv_userhomepage2.onRefreshComplete();
                }

                public void exception(Exception e) {
                    isLoading = false;
                    lv_userhomepage2.onRefreshComplete();
                }

                public void requestSuccess(String result) {
                    isLoading = false;
                    lv_userhomepage2.onRefreshComplete();
                    // An empty body or the literal "[]" is handled as no more data in the else
                    // branch below.
                    if (!CheckUtil.isEmpty(result) && !result.equals("[]")) {
                        List<UserCommentsEntity> cmt_temp = new Gson().fromJson(result,
                                new TypeToken<List<UserCommentsEntity>>() {
                                }.getType());

                        // Only first loads and refreshes overwrite the cache, so it always holds
                        // the newest page, never a later one.
                        if (isfresh || isShowBar)
                            Db4o.put(TheStudioCfg.CACHE_DATA_MYPAGECOMS + user_id, cmt_temp);

                        // Refresh places the new page before the existing rows.
                        if (isfresh) {
                            List<UserCommentsEntity> cmt_temps = new ArrayList<UserCommentsEntity>();
                            cmt_temps.addAll(cmt_temp);
                            cmt_temps.addAll(list_cmt);

                            list_cmt.clear();
                            list_cmt.addAll(cmt_temps);
                        } else {
                            // The first load replaces the cached page shown at startup.
                            if (isShowBar) list_cmt.clear();
                            list_cmt.addAll(cmt_temp);

                            // A short page ends paging: with count 10, a page of 7 hides the
                            // footer and sets isEnd.
                            if (cmt_temp.size() < count) {
                                footer.setVisibility(View.GONE);
                                isEnd = true;
                            }

                        }
                        cmtAdapter.resData(list_cmt);
                    } else {
                        // The empty message shows only when no rows are loaded at all; an empty
                        // later page just ends paging.
                        if (CheckUtil.isEmpty(list_cmt)) {
                            tv_userhomepage_noinfo.setVisibility(View.VISIBLE);
                            tv_userhomepage_noinfo.setText("TA还没有发表过评论");
                        } else {
                            tv_userhomepage_noinfo.setVisibility(View.GONE);
                        }

                        footer.setVisibility(View.GONE);
                        isEnd = true;
                    }
                }
            });
        }
    }

    /**
     * 返回的图片data加入到页面内
     *
     * @param path
     */
    private void addView(String path) {

        // An empty path only shows a toast, but the image strip is still made visible and
        // refreshed below.
        if (CheckUtil.isEmpty(path)) {
            ToastUtil.toast("未找到该图片");
        } else {
            // 传递的是单个图片格式
            NewsReleaseEntity newsReleaseEntity = new NewsReleaseEntity();
            newsReleaseEntity.msg = "";
            newsReleaseEntity.img = path;
            cmt_imgs.add(newsReleaseEntity);
        }

        ll_news_details_picture.setVisibility(View.VISIBLE);
        // Adding a fourth image opens the replace dialog instead of redrawing the strip.
        if (cmt_imgs.size() > 3) {
            showDlog();
        } else {
            initView();//初始化详情数据
        }

    }

    /**
     * 显示已选的评论图片
     */
    private void initView() {
        // Rebuilds the strip from cmt_imgs, inflating a new tile for each image; each tile's index
        // is stored as a tag for its click handlers.
        ll_news_details_picture.removeAllViews();
        for (int i = 0; i < cmt_imgs.size(); i++) {
            View view = View.inflate(this, R.layout.item_news_detail, null);
            RelayoutViewTool.relayoutViewWithScale(view, TheStudio.screenWidthScale);
            // new 一个新的组件（不能采用重复添加同一个组件）
            ImageView iv_news_detail_pic = (ImageView) view.findViewById(R.id.iv_news_detail_pic);
            ImageView iv_news_detail_picdel = (ImageView) view.findViewById(R.id.iv_news_detail_picdel);
            Bitmap bitmap = ImageUtil.convertBitmap(cmt_imgs.get(i).img, 55);
            iv_news_detail_pic.setImageBitmap(bitmap);
            ll_news_details_picture.addView(view);

            iv_news_detail_pic.setTag(i);
            iv_news_detail_pic.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int position = (Integer) v.getTag();

                    if (cmt_imgs.size() > 0) {
                        hideKeyBoard();
                        // Preview gets the full list and the tapped index; deletions made there
                        // come back with result code 3222.
                        Intent intent_preview = new Intent(TheUserCommentsActivity.this, PreviewActivity.class);//定义照片编辑页面，编辑完以后再返回进行处理
                        intent_preview.putExtra("is_delete", 1);
                        intent_preview.putExtra("issue_pics", (Serializable) cmt_imgs);//传入图片列表
                        intent_preview.putExtra("pictures-index", position);//传递一个位置的序列
                        intent_preview.putExtra("detail_edit", true);
                        
                        startActivityForResult(intent_preview, USERC_REQUEST_CODE);
                    }
                }
            });
            iv_news_detail_picdel.setTag(i);
            iv_news_detail_picdel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    // Deletes by tag index from cmt_imgs, and from list_pics only if that index
                    // exists there, then redraws so the tags match the new positions.
                    cmt_imgs.remove(position);

                    if (list_pics.size() > position) {
                        list_pics.remove(position);
                    }

                    initView();
                }
            });

        }

    }

    /**
     * 新闻评论:当图片多于3的时候
     */
    private void showDlog() {
        // Offers to drop the leftmost image or cancel the newest one when more than three are
        // attached.
        DialogUtil.getInstance().showDialog(this, "替换图片", "图片上限为3张，是否替换掉最左边的图片？", "取消", "替换",
                new DialogUtil.DialogUtilListener() {

                    public void rightBtn() {
                        // 先删除左边第一个
                        cmt_imgs.remove(0);
                        if (list_pics.size() > 0) {
                            list_pics.remove(0);
                        }
                        initView();
                    }

                    public void leftBtn() {
                        // 取消时去掉新加入的图片
                        cmt_imgs.remove(cmt_imgs.size() - 1);
                        if (list_pics.size() > cmt_imgs.size()) {
                            list_pics.remove(list_pics.size() - 1);
                        }
                        initView();
                    }

                });
    }

    /**
     * 照相拍照
     */
    private void toCrameView(int requestCode) {
        // Runs only when external storage is mounted; otherwise a toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                // 保存到本地
                File dir = new File(Environment
                        .getExternalStorageDirectory().getAbsolutePath() + "/thestudio");
                String pathname = new Date().getTime() + ".jpg";
                // The target path is stored before launch because the result intent is not read
                // for it.
                imageFileName = dir + "/" + pathname;

                if (!dir.exists()) {// 判断文件是否存在，否则建立
                    dir.mkdirs();
                }
                File file = new File(dir, pathname);

                // 调用相机
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri u = Uri.fromFile(file);
                intent.putExtra("orientation", 0);
                // "output" is the MediaStore.EXTRA_OUTPUT key, asking the camera to save the photo
                // at this file URI.
                intent.putExtra("output", u);// 保存通过调用相机生成照片
                startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                // 如果没有得到目录
                ToastUtil.toast("没有找到储存目录..");
            }
        } else {
            ToastUtil.toast("没有储存卡..");// 如果SD卡状态没有安装等
        }
    }

    /**
     * 本地相册的返回
     *
     * @param data
     */
    private void returnView(Intent data) {
        String path_img = "";
        String picturePath = "";
        // A null result only shows a toast.
        if (data == null) {
            ToastUtil.toast("没有找到该图片..");
        } else {
            Uri uri = data.getData();

            boolean is_img = false;

            // Document URIs exist only from KitKat on, so older releases always take the
            // MediaStore query path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                is_img = DocumentsContract.isDocumentUri(this, uri);

            if (is_img) {//从图片库选取
                // Document URIs are resolved to a file path and scaled before being attached.
                path_img = PictureUtil.getPath(this, uri);

                String _picturePath = TheImgUtil.getTheScaleFile(path_img, 1136, TheStudioCfg.FILE_HOME + new Date().getTime() + ".jpg");
                addView(_picturePath);

            } else if (CheckUtil.isEmpty(path_img)) {
                // Other URIs are resolved by reading the MediaStore DATA column from the first row
                // of the query.
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(uri, filePathColumn,
                        null, null, null);// 在这里查询媒体数据库
                if (cursor == null) {
                    ToastUtil.toast("没有找到该图片..");
                } else {
                    cursor.moveToFirst();// 把游标移到第一行
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    picturePath = cursor.getString(columnIndex);
                    picturePath = TheImgUtil.getTheScaleFile(picturePath, 1136, TheStudioCfg.FILE_HOME + new Date().getTime() + ".jpg");

                    addView(picturePath);
                    cursor.close();
                }

            } else {
                ToastUtil.toast("请使用本地相册...");
            }
        }
    }

    /**
     * 取得本地图片
     */
    private void getPic() {
        // Asks for any openable image; both request codes lead to returnView in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        if (Build.VERSION.SDK_INT >= 19) {
            startActivityForResult(intent, USERC_MAX);
        } else {
            Intent wrapperIntent = Intent.createChooser(intent, null);
            startActivityForResult(wrapperIntent, USERC_PIC);
            
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each successful pick or capture attaches the image and then reopens the keyboard so the
        // reply can continue.
        if (resultCode == Activity.RESULT_OK) {// 相机或相册的返回
            switch (requestCode) {
                case USERC_MAX:
                    returnView(data);
                    showKeyBoard();
                    break;
                case USERC_PIC:
                    returnView(data);
                    showKeyBoard();
                    break;
                case USERC_CAM:
                    // Camera shots are also recorded in list_pics so the picker sees them as
                    // selected.
                    list_pics.add(new ChoosePicEntity(imageFileName, true, ""));
                    addView(imageFileName);//系统的相机返回目前没有裁剪功能
                    showKeyBoard();
                    break;
                default:
                    showKeyBoard();
                    break;
            }
        } else if (resultCode == 3222) {//在预览界面进行了删除操作，需要进行数据结构的比对
            showKeyBoard();
            if (requestCode == USERC_REQUEST_CODE) {
                cmt_imgs = (List<NewsReleaseEntity>) data.getSerializableExtra("issue_pics");
                afteDeleterChoose();//在预览的时候如果进行了数据的删除操作，相应的数据进行删除
                initView();
            }

        } else if (resultCode == 3101) {//这个地方是多选选中数据的返回
            // 3101 carries the multi-pick result; cmt_imgs is rebuilt from scratch through
            // addView, so more than three picks trigger the replace dialog.
            if (requestCode == USERC_IMGS && resultCode == 3101) {
                showKeyBoard();
                cmt_imgs = new ArrayList<NewsReleaseEntity>();
                if (!CheckUtil.isEmpty(data)) {
                    list_pics = (List<ChoosePicEntity>) data
                            .getSerializableExtra("from_pics_list");
                    for (int i = 0; i < list_pics.size(); i++) {
                        addView(list_pics.get(i).getData());//获取照片的路径
                    }

                } else {
                    list_pics = new ArrayList<ChoosePicEntity>();
                }

                initView();//进行所选图片的预览初始化操作
            }

        } else {
            showKeyBoard();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 在预览界面的第二层界面执行删除操作时
     * 相应的数据进行删除
     */
    private void afteDeleterChoose() {
        // Keeps each list_pics entry whose path equals the img of some remaining cmt_imgs entry;
        // with list_pics [a,b,c] and cmt_imgs [a,c] the result is [a,c].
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

    /*用户评论弹出框动作*/
    private void showDelDialog(final int position) {
        // Dialog for the viewer's own comments: view the article or delete the comment at this
        // position.
        DialogUtil.getInstance().showScanComent(this, new DialogUtil.DialogScanListener() {

            /**
             * 查看文章
             */
            public void doScan() {
            	doScanNewsInfo();
            }

            /**
             * 执行删除评论
             */
            public void doDel() {
                delMyComment(position);
            }
        });
    }
    
    /**
     * 查看我评论的文章
     */
    private void doScanNewsInfo(){
    	// Opens the article of the comment at where, after recording it through
    	// SqliteUtil.toAddNews.
    	if (!CheckUtil.isEmpty(list_cmt)) {
   		 NewsEntity newsEntity=list_cmt.get(where).news;
   		 if (!CheckUtil.isEmpty(newsEntity)) {
   			 SqliteUtil.getInstance().toAddNews(TheUserCommentsActivity.this, newsEntity);
   			 // Articles with redirectLocation 1 and a redirect URL open in the browser; the rest
   			 // open NewsDetailsActivity2 by id.
   			 if (newsEntity.redirectLocation==1 && !CheckUtil.isEmpty(newsEntity.redirectUrl)) {
				 CommonUtil.toBrowser(TheUserCommentsActivity.this, newsEntity.redirectUrl);
			 } else{
   			 Intent intent_text = new Intent(TheUserCommentsActivity.this, NewsDetailsActivity2.class);
   			 intent_text.putExtra("pass_data_news_id",
					newsEntity.id);
   			 startActivity(intent_text);
			 }
   			 ll_userhomepage_menu.setVisibility(View.GONE);
		 }
   	}
    }

    /**
     * 执行删除评论
     *
     * @param position
     */
    private void delMyComment(final int position) {

        // Sends the delete request for the comment id at this index; failures leave the list
        // unchanged.
        String id = list_cmt.get(position).id;

        TheStudioLoading.getInstance().delMyCmt(this, id, new TheStudioRequest.TheStudioRequestCallback() {
            public void exception(Exception e) {
            }

            public void requestSuccess(String result) {
                // On success the row at the index captured when the dialog opened is removed and
                // the adapter refreshed.
                list_cmt.remove(position);
                if (CheckUtil.isEmpty(list_cmt)) {
                    list_cmt = new ArrayList<UserCommentsEntity>();
                }
                cmtAdapter.resData(list_cmt);
            }

            public void netWorkError() {
            }
        });

    }

    /**
     * 从本地获取我的发表的评论
     */
    public class UserPageCmtsAtask extends AsyncTask<Void, Void, List<UserCommentsEntity>> {

        /**
         * Reads the cached first page for this user on a background thread; the result may be
         * null.
         */
        protected List<UserCommentsEntity> doInBackground(Void... params) {
            List<UserCommentsEntity> cmts = (List<UserCommentsEntity>) Db4o.get(TheStudioCfg.CACHE_DATA_MYPAGECOMS + user_id);
            return cmts;
        }

        protected void onPostExecute(List<UserCommentsEntity> cmts) {
            // Non-empty cache rows are shown at once; getCmtList is then called with isShowBar
            // set, so the server page replaces them.
            if (!CheckUtil.isEmpty(cmts)) {
                list_cmt = cmts;
                cmtAdapter.resData(list_cmt);
            }
            getCmtList(true, false, 0, 0);//获取用户发表的评论列表数据
        }
    }
}
