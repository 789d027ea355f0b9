/*
 * Shows one news item and its comment thread. The item's details are fetched by id and bound into
 * a list header, whose WebView renders the HTML body; comments are paged beneath it in a
 * pull-to-refresh list. The bottom bar lets a signed-in user like the item, or write a comment or
 * reply of up to 500 characters with up to three images. Images are uploaded first, and their ids
 * are sent with the text. Keyboard show and hide events swap the bar between its idle and editing
 * layouts and keep per-recipient drafts in a map. Results from the camera, pickers and previews
 * arrive through onActivityResult, and closing the screen returns whether the item was liked.
 */
package com.fenrenix.thestudio.ui.activity.home;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.fenrenix.library.net.ImageLoading;
import com.fenrenix.library.ui.util.KeyboardListenRelativeLayout;
import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.DateUtils;
import com.fenrenix.library.util.ImageUtil;
import com.fenrenix.library.util.Lg;
import com.fenrenix.library.util.StringUtil;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.entity.ChoosePicEntity;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.entity.NewsReleaseEntity;
import com.fenrenix.thestudio.entity.UserCommentsEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.activity.HomeActivity;
import com.fenrenix.thestudio.ui.activity.login.LoginActivity;
import com.fenrenix.thestudio.ui.activity.myinfo.MyVideoActivity;
import com.fenrenix.thestudio.ui.activity.myinfo.PersonalDataActivity;
import com.fenrenix.thestudio.ui.activity.myinfo.ShareSinaActivity;
import com.fenrenix.thestudio.ui.activity.myinfo.UserHomePageActivity2;
import com.fenrenix.thestudio.ui.activity.order.OrderListAcitvity;
import com.fenrenix.thestudio.ui.activity.pic.ChoosePicsActivity;
import com.fenrenix.thestudio.ui.activity.pic.PreviewActivity;
import com.fenrenix.thestudio.ui.adapter.UserCommentsAdapter;
import com.fenrenix.thestudio.ui.util.DialogUtil;
import com.fenrenix.thestudio.ui.util.NumberUtil;
import com.fenrenix.thestudio.ui.util.PictureUtil;
import com.fenrenix.thestudio.ui.util.ShareUtil;
import com.fenrenix.thestudio.ui.util.TextHelpUtil;
import com.fenrenix.thestudio.ui.util.TheAnimationUtil;
import com.fenrenix.thestudio.ui.util.TheConnectUtil;
import com.fenrenix.thestudio.ui.util.TheImgUtil;
import com.fenrenix.thestudio.util.CommonUtil;
import com.fenrenix.thestudio.util.KvDbUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class NewsDetailsActivity2 extends BaseActivity implements View.OnClickListener
{
    /**
     * Result code set by onFinish when this screen closes; its intent carries DETAIL_PRIASE so the
     * caller can learn whether a like was made here.
     */
    public static final int       PRIASE_CODE            = 2098;
    /**
     * Request code for the multi-picture picker; its answer arrives with result code 3101 and
     * replaces the attached images.
     */
    public static final int       DETAILS_IMGS            = 2099;

    // 进入详情得getIntent参数
    public static final String    PASS_DATA              = "pass_data";
    /**
     * Intent extra holding the news id; initWidget reads it, and the detail request, the comment
     * requests and the per-item analytics event all depend on it.
     */
    public static final String    PASS_DATA_NEWS_ID      = "pass_data_news_id";

    /**
     * Intent extra that, when equal to ORDER_TO_COMMENTS, makes the handler scroll to the comments
     * once the page body first finishes loading.
     */
    public static final String    ORDER                  = "order";
    public static final String    ORDER_TO_COMMENTS      = "order_to_comments";
    /**
     * Intent extra; a value of 1 hides the share button and the bottom bar, blocks liking and
     * commenting, and makes the address rows unclickable.
     */
    public static final String    KEY_NOT_AUDIT          = "key_not_audit";                  // 未审核

    // 返回的intent参数
    public static final String    DETAIL_PRIASE          = "detail_priase";               // 是否点赞

    /**
     * Request code for the preview of attached images; the preview answers with result code 3222
     * and the edited list under issue_pics.
     */
    public static final int       PREVIEW_REQUEST_CODE   = 1098;
    /**
     * Shared across instances: when true at onResume, the keyboard is opened once and the flag is
     * cleared.
     */
    static public boolean         isEdit;

    public static final int       UCOM_RECODE            = 2010;
    private int                   requesCode             = UCOM_RECODE;
    /**
     * Request codes for the gallery chooser on older platforms (COM_PIC), the plain content picker
     * on API 19 and up (COM_MAX) and the camera (COM_CAM).
     */
    public static final int       COM_PIC                = 1101;
    public static final int       COM_MAX                = 1102;
    public static final int       COM_CAM                = 1103;
    public static final int       COM_STATE              = 1011;

    /**
     * Social service whose SSO handler gets the first look at each activity result, so an
     * authorisation started while sharing can complete.
     */
    private UMSocialService       mController             = UMServiceFactory.getUMSocialService("com.umeng.login");

    private NewsEntity            newsEntity;                                                // 从资讯列表标准数据
    private int                   audit;

    private PullToRefreshListView fact_news_details_ptrlv_comment;
    private LinearLayout          act_nd_header_llayout_comments;                            // 评论
    private TextView              act_nd_header_txt_no_comments;                             // 无评论
    private ImageView             iv_nd_header_txt_animation;
    private LinearLayout          act_nd_news_llayout_news;
    /**
     * Comments currently loaded; fresh loads are put in front and older pages appended. Entry i
     * sits at list position i + 2 because two header rows come first.
     */
    private List<UserCommentsEntity> list  = new ArrayList<UserCommentsEntity>();         // 绑定数据
    private UserCommentsAdapter   adapter;
    private ListView                lv_comments;

    private List<NewsEntity>      newsEntityList         = new ArrayList<NewsEntity>();
    private TextView              act_news_details_txt_attention;
    private EditText              act_news_details_txt_content;
    private LinearLayout          act_news_details_llayout_send;
    private ImageView             iv_news_details_llayout_send;                              // 点赞
    private TextView              tv_news_details_llayout_send;                              // 点赞数量
    private LinearLayout          ll_news_detail_bottom;
    private LinearLayout          ll_news_detail_sendall;
    private LinearLayout          ll_news_detail_pics;
    private View                  v_news_detail_sendall;
    private ImageView             iv_news_details_camera;                                    // 相机
    private ImageView             iv_news_details_picture;                                   // 相册
    private LinearLayout          ll_news_details_picture;                                   // 图片
    private TextView              tv_news_details_send;                                      // 发送文字

    private View                  act_news_details_v_recommend;             // 认证标识
    private View                  act_news_details_line_recommend;             // 分割线
    private View                  footer;                                                    // 加载中
    /**
     * Page size for comment requests; a page shorter than this marks the end of the thread.
     */
    private int                   count                  = 10;
    /**
     * True while a comment request is in flight; the last-item listener skips paging until a
     * callback clears it.
     */
    private boolean               isLoading;
    /**
     * Set once a page comes back short or empty; paging then stops until sendInfo clears it for a
     * reload.
     */
    private boolean               isEnd;
    private ImageView             act_news_details_img_header;                               // 头像
    private TextView              act_news_details_txt_name;                                 // 昵称
   
    private TextView              act_news_details_txt_time;                                 // 时间
    private TextView              act_news_details_txt_comments_num;                         // 留言
    private View                  act_news_details_v_comments_num;                           // 左侧评论图标

    private RelativeLayout        rl_news_detail_ab;
    private WebView              act_news_details_wv;                          // 咨询内容
    private String               url;
    /**
     * Stays true until a comment page with content arrives. While it is true, onResume refetches
     * details and comments, and an empty result shows the no-comments label.
     */
    private boolean              isFirst = true;                               // 首次进入
    /**
     * True until the WebView first finishes loading. Until then the input and send taps are
     * refused, and the first finish triggers the delayed ORDER check.
     */
    private boolean              isPageFirst              = true;                           // WEBVIEW
    private TextView             act_news_details_local;
    private LinearLayout         act_news_details_local_all2;
    private LinearLayout         act_news_details_local_all;
    private LinearLayout         act_news_details_llayout_author;
    private TextView             act_news_details_local2;
    private LinearLayout         item_common_news_llayout_num;
    private TextView             act_news_details_txt_title;                                // 标题
    private TextView             act_news_details_txt_info;                                 // 介绍
    private LinearLayout         act_nd_header_llayout_relevant_news;                           // 相关资讯
    private View                 v_header;
    private String               id;
    private boolean              isStop;                                                      // 是否离开页面
    /**
     * Raw JSON of the detail response, passed unchanged to the order list by doAttention.
     */
    private String               result_extra;                                                // 接收参数

    /**
     * Images attached to the comment being written. Each holds a local path in img and, after
     * upload, the server id in id; addView caps the list at three.
     */
    private List<NewsReleaseEntity> cmt_imgs              = new ArrayList<NewsReleaseEntity>();
    private LinearLayout            ll_news_details_txt_attention;
    
    private boolean                 isShowKeyBoard;
    private boolean                 isCamera;
    private boolean                 isPic;
    /**
     * Server ids of the attached images gathered for the next send; checkInfo rebuilds it and the
     * upload callbacks fill it.
     */
    private List<String>            img                   = new ArrayList<String>();
    /**
     * Path of the file the camera was told to write; it is read back when COM_CAM returns.
     */
    private String                  imageFileName;
    private int                     maxnum                = 500;                      // 限制
    private String                  send_content;                                     // 输入内容

    private boolean                 showCamera;                                        // 显示拍照
    private KeyboardListenRelativeLayout rl_newsdetail_keboard;
    private InputMethodManager      m;
    /**
     * Normal text size of the send button, restored on release after the enlarged pressed size.
     */
    private float                   old_size;
    /**
     * Set when a like succeeds here; onFinish returns it to the caller.
     */
    private boolean                 isPriase;                                          // 是否点赞

    private String                  order;

    /**
     * Scrolls so that position 2, the first comment after the two header rows, is selected. The
     * call is posted so it runs after the list has laid out, and it is skipped when position 2 is
     * already the last visible row.
     */
    private void toComments()
    {
        // 滑动到评论
        lv_comments.post(new Runnable() {

            @Override
            public void run() {
                if (lv_comments.getLastVisiblePosition() != 2)
                    lv_comments.setSelection(2);
            }
        });
    }

    private boolean             isShare;                                    // 分享
    /**
     * Unsent drafts, keyed by the reply target's user id or by "_news" for a comment on the item
     * itself. They are saved when the keyboard closes and restored by setComData.
     */
    private Map<String, String> map                    = new HashMap<String, String>();

    private boolean             isClick                = true;
    /**
     * User id being replied to; empty means a top-level comment. It is sent with the comment and
     * chooses the draft key.
     */
    private String              toUid                  = "";
    private String              toName                 = "";
    /**
     * Selection handed to and returned from the multi-picture picker.
     */
    private List<ChoosePicEntity> list_pics            = new ArrayList<ChoosePicEntity>();
    
    /**
     * Counts keyboard hides since the last show: a show sets it to -1 and each hide adds one. The
     * draft is therefore saved only on the first hide (value 0), and later hide events cannot
     * overwrite it with an already cleared field.
     */
    private int   hide_save_txt_num     = -1;
    /**
     * Start point of the current swipe, used by the swipe-back gesture on the comment list.
     */
    private float sx                    = 0;
    private float sy                    = 0;
    /**
     * Number of move events seen in the current gesture; the first one records sx and sy.
     */
    private int   i                     = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Cleared so a value left by another instance of this screen does not open the keyboard in
        // this one's first onResume.
        isEdit = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_news_details2);
    }

    @Override
    protected void initHeader()
    {
        // Read before the header buttons are built, because a value of 1 suppresses the share
        // button below.
        audit = getIntent().getIntExtra(KEY_NOT_AUDIT, 0);

        showLeftButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onFinish();
            }
        });

        setTitleTxt(R.string.act_news_details_title);

        if (audit != 1)
        {
            // Share button; it waits until the details have loaded, because doShare hands
            // newsEntity to each share target.
            showRightButton(0, "101x88", R.drawable.act_nd_rbtn_share_selector, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!CheckUtil.isEmpty(newsEntity))
                        doShare();
                }
            });
        }
        
        // Tapping the title scrolls the list back up when it is not already at its first row.
        TextView common_title_layout = (TextView)findViewById(R.id.common_title_txt_click);
        common_title_layout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                lv_comments.post(new Runnable() {
                    public void run() {
                        if(lv_comments.getFirstVisiblePosition() != 0)
                            lv_comments.setSelection(lv_comments.getTop());
                    }
                });
            }
        });
    }

    @Override
    protected void initWidget()
    {
        // The id arrives as a serializable extra and drives each request on this screen;
        // getNewsDetails skips its request when the id is empty.
        id = (String) getIntent().getSerializableExtra(PASS_DATA_NEWS_ID);

        rl_newsdetail_keboard = (KeyboardListenRelativeLayout) findViewById(R.id.rl_newsdetail_keboard);

        rl_news_detail_ab = (RelativeLayout) findViewById(R.id.rl_news_detail_ab);
        iv_nd_header_txt_animation = (ImageView) findViewById(R.id.iv_nd_header_txt_animation);

        fact_news_details_ptrlv_comment = (PullToRefreshListView) findViewById(R.id.fact_news_details_ptrlv_comment);

        act_news_details_txt_attention = (TextView) findViewById(R.id.act_news_details_txt_attention);
        act_news_details_txt_content = (EditText) findViewById(R.id.act_news_details_txt_content);
        act_news_details_llayout_send = (LinearLayout) findViewById(R.id.act_news_details_llayout_send);
        iv_news_details_llayout_send = (ImageView) findViewById(R.id.iv_news_details_llayout_send);
        tv_news_details_llayout_send = (TextView) findViewById(R.id.tv_news_details_llayout_send);
        ll_news_detail_bottom = (LinearLayout) findViewById(R.id.ll_news_detail_bottom);

        // The header holding the item itself is inflated on its own and scaled to the screen width
        // before its children are looked up; it is later added to the list as a header.
        v_header = View.inflate(this, R.layout.act_nd_header, null);
        RelayoutViewTool.relayoutViewWithScale(v_header, TheStudio.screenWidthScale);

        // 标题
        act_news_details_txt_title = (TextView) v_header.findViewById(R.id.act_news_details_txt_title);
        // 介绍
        act_news_details_txt_info = (TextView) v_header.findViewById(R.id.act_news_details_txt_info);
        // 头像
        act_news_details_img_header = (ImageView) v_header.findViewById(R.id.act_news_details_img_header);
        // 昵称
        act_news_details_txt_name = (TextView) v_header.findViewById(R.id.act_news_details_txt_name);
        // 时间
        act_news_details_txt_time = (TextView) v_header.findViewById(R.id.act_news_details_txt_time);
        // 留言
        act_news_details_txt_comments_num = (TextView) v_header.findViewById(R.id.act_news_details_txt_comments_num);
        // 左侧评论图标
        act_news_details_v_comments_num = (View) v_header.findViewById(R.id.act_news_details_v_comments_num);

        act_news_details_v_recommend = v_header.findViewById(R.id.act_news_details_v_recommend);

        // 分割线
        act_news_details_line_recommend = (View) v_header.findViewById(R.id.act_news_details_line_recommend);

        // 内容
        act_news_details_wv = (WebView) v_header.findViewById(R.id.act_news_details_wv);

        // 我在这
        act_news_details_local_all = (LinearLayout) v_header.findViewById(R.id.act_news_details_local_all);
        act_news_details_local = (TextView) v_header.findViewById(R.id.act_news_details_local);

        act_news_details_local_all2 = (LinearLayout) v_header.findViewById(R.id.act_news_details_local_all2);
        act_news_details_local2 = (TextView) v_header.findViewById(R.id.act_news_details_local2);

        // 相关资讯
        act_nd_header_llayout_relevant_news = (LinearLayout) v_header.findViewById(R.id.act_nd_header_llayout_relevant_news);
        act_nd_news_llayout_news = (LinearLayout) v_header.findViewById(R.id.act_nd_news_llayout_news);
        
        // 获取View
        act_nd_header_llayout_comments = (LinearLayout) v_header.findViewById(R.id.act_nd_header_llayout_comments);        

        act_news_details_llayout_author = (LinearLayout) v_header.findViewById(R.id.act_news_details_llayout_author);

        item_common_news_llayout_num = (LinearLayout) v_header.findViewById(R.id.item_common_news_llayout_num);

        // 无评论
        act_nd_header_txt_no_comments = (TextView) v_header.findViewById(R.id.act_nd_header_txt_no_comments);

        ll_news_details_txt_attention = (LinearLayout) findViewById(R.id.ll_news_details_txt_attention);
        ll_news_detail_sendall = (LinearLayout) findViewById(R.id.ll_news_detail_sendall);
        ll_news_detail_pics = (LinearLayout) findViewById(R.id.ll_news_detail_pics);
        v_news_detail_sendall = findViewById(R.id.v_news_detail_sendall);
        iv_news_details_camera = (ImageView) findViewById(R.id.iv_news_details_camera);
        iv_news_details_picture = (ImageView) findViewById(R.id.iv_news_details_picture);
        ll_news_details_picture = (LinearLayout) findViewById(R.id.ll_news_details_picture);
        tv_news_details_send = (TextView) findViewById(R.id.tv_news_details_send);

        // Input method service used by hideKeyBoard and showKeyBoard; it must be fetched before
        // the hideKeyBoard call at the end of this method.
        m = (InputMethodManager) act_news_details_txt_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        old_size = tv_news_details_send.getTextSize();

        // For an item that is not yet audited, the whole bottom bar is hidden and the address rows
        // stop reacting.
        if (audit == 1)
        {
            ll_news_detail_bottom.setVisibility(View.GONE);
            act_news_details_local_all.setClickable(false);
            act_news_details_local_all2.setClickable(false);
        }

        // The inner ListView must exist before the header, footer and adapter are attached below.
        setPullListView();

        // The header is added before setAdapter, because before Android 4.4 ListView rejects
        // headers added after an adapter has been set.
        lv_comments.addHeaderView(v_header);

        // The footer is the paging spinner. It starts hidden, the last-item listener shows it, and
        // every getData callback hides it; it is added as not selectable.
        footer = View.inflate(getApplicationContext(), R.layout.common_listview_footer, null);
        RelayoutViewTool.relayoutViewWithScale(footer, TheStudio.screenWidthScale);
        footer.setVisibility(View.GONE);
        lv_comments.addFooterView(footer, null, false);
        adapter = new UserCommentsAdapter(this);
        lv_comments.setAdapter(adapter);

        // Starts with the input unfocusable, so the keyboard does not open on entry.
        hideKeyBoard();
    }

    /**
     * Pull-to-refresh is switched off; the wrapper is used only for its last-item callback, which
     * drives paging towards older comments.
     */
    private void setPullListView()
    {
        fact_news_details_ptrlv_comment.setRefreshing(false);
        fact_news_details_ptrlv_comment.setPullToRefreshEnabled(false);
        fact_news_details_ptrlv_comment.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible()
            {
                if (isEnd)
                {
                } else
                {
                    if (!isLoading)
                    {
                        // Paging needs an oldest loaded comment. The request's until value is that
                        // comment's ct minus one; for example, a last ct of 1500 sends 1499.
                        if (list.size() > 0)
                        {
                            footer.setVisibility(View.VISIBLE);
                            getData(false, false, 0, list.get(list.size() - 1).ct - 1);
                        }
                    }
                }
            }
        });

        // lv_comments is the ListView inside the wrapper, and every other method works on it from
        // here on.
        lv_comments = fact_news_details_ptrlv_comment.getRefreshableView();

        registerForContextMenu(lv_comments);
    }

    /**
     * Wires the click, touch, keyboard and text listeners on views found in initWidget.
     */
    @Override
    protected void setWidgetState()
    {
        // Starts the frame animation on the header's attention hint; the image's drawable has to
        // be an AnimationDrawable for this cast.
        doAnimation();
        ll_news_detail_bottom.setOnClickListener(this);
        ll_news_detail_pics.setOnClickListener(this);
        act_news_details_txt_content.setOnClickListener(this);
        act_news_details_txt_attention.setOnClickListener(this);
        act_news_details_llayout_send.setOnClickListener(this);
        act_news_details_local_all.setOnClickListener(this);
        act_news_details_local_all2.setOnClickListener(this);
        act_news_details_llayout_author.setOnClickListener(this);
        item_common_news_llayout_num.setOnClickListener(this);
        iv_news_details_camera.setOnClickListener(this);
        iv_news_details_picture.setOnClickListener(this);
        tv_news_details_send.setOnClickListener(this);

        v_news_detail_sendall.setOnClickListener(this);
        // Keyboard events from the custom layout: -3 means shown and -2 means hidden. A show is
        // ignored when the layout is shorter than the screen by under 200 px; for example, a 1920
        // px screen with an 1850 px layout counts as hidden.
        rl_newsdetail_keboard.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
            @Override
            public void onKeyboardStateChanged(int state)
            {
                switch (state)
                {
                case -3: // 键盘弹出
                    isShowKeyBoard = true;
                    if (TheStudio.displayMetrics.heightPixels - rl_newsdetail_keboard.getHeight() < (int) 200)
                    {
                        isShowKeyBoard = false;
                    }
                    changeKeyboardState();
                    break;
                case -2: // 键盘收起
                    isShowKeyBoard = false;
                    changeKeyboardState();
                    break;
                }
            }
        });
        
        // Swipe-back gesture: the first MOVE of a gesture records its start, and UP compares
        // against it. A rightward move of over 100 px with vertical drift under 100 scaled px
        // closes the screen, for example from x 40 to x 180. Returning false lets the list scroll
        // normally.
        lv_comments.setOnTouchListener(new View.OnTouchListener() {
            
            @TargetApi(11)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction())
                {
                case MotionEvent.ACTION_UP:
                    // 向右滑动触发返回效果
                    if((event.getX() - sx) > 100 && Math.abs(event.getY() - sy) < TheStudio.screenHeightScale * 100)
                        onFinish();
                    
                    // Reset so the next gesture records a fresh start point.
                    i = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    i++;
                    if(i == 1)
                    {
                        // 记录滑动起始坐标
                        sx = event.getX();
                        sy = event.getY();
                    }
                    break;
                }
                return false;
            }
        });

        // 为WebView进行滑动事件拦截
        act_news_details_wv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down on the WebView, the list may not take over the gesture,
                // so the page receives the whole touch sequence; on release the list may intercept
                // again.
                if (event.getAction() == MotionEvent.ACTION_UP)
                    // 允许父控件拦截触摸事件
                    fact_news_details_ptrlv_comment.requestDisallowInterceptTouchEvent(false);
                else
                    // 阻止父控件拦截触摸事件
                    fact_news_details_ptrlv_comment.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Tapping a comment opens the delete or copy dialog when it is the user's own. Otherwise
        // it starts a reply to that author and restores any draft kept for them; without a stored
        // user_id it opens login. Positions below 2 are the header rows.
        fact_news_details_ptrlv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (position < 2)
                    return;
                if (!CheckUtil.isEmpty(KvDbUtil.getPreferences("user_id", "")))
                {
                    if (list.get(position - 2).from.id.equals(KvDbUtil.getPreferences("user_id", "")))
                    {
                        showDelDialog(position - 2);
                    } else
                    {
                        toUid = list.get(position - 2).from.id;
                        toName = list.get(position - 2).from.nick;

                        // The hint shows the reply target; setComData then loads that person's
                        // draft from map.
                        act_news_details_txt_content.setHint("回复" + toName + ":");

                        setComData();

                        showKeyBoard();
                    }
                } else
                {
                    Intent intent = new Intent(NewsDetailsActivity2.this, LoginActivity.class);// 跳入登录
                    startActivity(intent);
                }
            }
        });

        // Enlarges the send button's text while it is pressed, but only when there is text to
        // send; returning false lets the tap reach onClick.
        tv_news_details_send.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (!CheckUtil.isEmpty(act_news_details_txt_content.getText().toString()))
                {
                    switch (event.getAction())
                    {
                    case MotionEvent.ACTION_DOWN:
                        tv_news_details_send.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23 * TheStudio.screenWidthScale);
                        break;
                    case MotionEvent.ACTION_UP:
                        tv_news_details_send.setTextSize(TypedValue.COMPLEX_UNIT_PX, old_size);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        tv_news_details_send.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23 * TheStudio.screenWidthScale);
                        break;
                    default:
                        break;
                    }
                }
                return false;
            }
        });

        // Restyles the send button as active for non-empty text and caps the input at maxnum
        // characters. Pasting up to 503 characters deletes the range from 500 to 503 and shows a
        // toast. The deletion re-enters this watcher, which then sees exactly 500 characters.
        act_news_details_txt_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (s.length() > 0)
                {
                    tv_news_details_send.setBackgroundResource(R.drawable.item_click_attention);
                    tv_news_details_send.setTextColor(getResources().getColor(R.color.white));
                } else
                {
                    tv_news_details_send.setBackgroundResource(R.drawable.item_newsinfo_commit_default);
                    tv_news_details_send.setTextColor(getResources().getColor(R.color.act_news_details_txt_input2));
                }

                if (s.length() > maxnum)
                {
                    s.delete(maxnum, s.length());

                    ToastUtil.toast("字数达到限制了~");
                }
            }
        });
    }

    /**
     * Fills the input with the saved draft for the current target: the "_news" entry for a plain
     * comment, or the toUid entry for a reply.
     */
    private void setComData()
    {
        String info;

        if (CheckUtil.isEmpty(toUid))
        {
            info = map.get("_news");
        } else
        {
            info = map.get(toUid);
        }

        act_news_details_txt_content.setText(info);
    }

    /**
     * 关注语动画
     */
    private void doAnimation()
    {
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_nd_header_txt_animation.getDrawable();
        animationDrawable.start();
    }

    /**
     * Dispatches the taps on the bottom bar and the header. The input and send handlers require
     * loaded details with an id and a finished first page load, and a tap on the bar itself is
     * consumed without effect.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.act_news_details_txt_attention:
            doAttention();
            break;
        case R.id.act_news_details_llayout_author:
            doHomePage();
            break;
        case R.id.v_news_detail_sendall:
            hideKeyBoard();
            break;
        case R.id.ll_news_detail_bottom:
            break;
        case R.id.act_news_details_llayout_send:
            if (audit != 1)
                toPraise();
            break;
        case R.id.act_news_details_txt_content:
            // Tapping the input restores the draft only while the keyboard is closed, so text
            // being typed is not replaced. It then opens the keyboard, or login, through doSend.
            if (!CheckUtil.isEmpty(newsEntity) && !CheckUtil.isEmpty(newsEntity.id) && !isPageFirst)
            {
                if (audit != 1)
                {
                    if (!isShowKeyBoard)
                        setComData();
                    isClick = true;
                    doSend();
                }
            }
            break;
        case R.id.act_news_details_local_all:
            doAddress();
            break;
        case R.id.act_news_details_local_all2:
            doAddress();
            break;
        case R.id.item_common_news_llayout_num:
            toComments();
            break;
        case R.id.iv_news_details_camera:
            // isCamera tells changeKeyboardState to keep the reply target and text while the
            // camera or picker is in front.
            isCamera = true;
            hideKeyBoard();
            toCrameView(COM_CAM);
            break;
        case R.id.iv_news_details_picture:
            isCamera = true;
            hideKeyBoard();
            
            // The picker receives the current attachments as preselected entries and a limit of 3;
            // its answer comes back to onActivityResult under DETAILS_IMGS.
            list_pics = new ArrayList<ChoosePicEntity>();
            
            if(!CheckUtil.isEmpty(cmt_imgs))
            {
                for (int i = 0; i < cmt_imgs.size(); i++)
                {
                    list_pics.add(new ChoosePicEntity(cmt_imgs.get(i).img, true, null));
                }
            }
            
            Intent intent = new Intent(this, ChoosePicsActivity.class);
            intent.putExtra("third_select_pics", (Serializable) list_pics);
            intent.putExtra("from_pics_num", 3);
            startActivityForResult(intent, DETAILS_IMGS);
            break;
        case R.id.tv_news_details_send:
            // Sending needs text, loaded details and a finished first page load; checkInfo then
            // validates the text, uploads any images and posts.
            String info = act_news_details_txt_content.getText().toString();
            if (!CheckUtil.isEmpty(info) && !CheckUtil.isEmpty(newsEntity) && !CheckUtil.isEmpty(newsEntity.id)
                    && !isPageFirst)
            {
                checkInfo();
            }
            break;

        default:
            break;
        }
    }

    /**
     * 查看关联地址
     */
    private void doAddress()
    {
        // Broadcasts the item under PASS_DATA so a map screen can place it, then brings
        // HomeActivity forward and clears the activities above it. Nothing happens when the item
        // has no geo data.
        if (!CheckUtil.isEmpty(newsEntity) && !CheckUtil.isEmpty(newsEntity.geo))
        {
            Intent intent = new Intent("action_position_in_map");
            intent.putExtra(PASS_DATA, newsEntity);
            sendBroadcast(intent);

            if (!(getApplicationContext() instanceof HomeActivity))
            {
                Intent intent1 = new Intent(this, HomeActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
            }
        }
    }

    private void doHomePage()
    {
        // For a signed-in user and a non-anonymous item, the user's own id opens the personal data
        // screen and logs an analytics event; any other id opens that author's home page.
        // Signed-out users go to login.
        if (!CheckUtil.isEmpty(KvDbUtil.getPreferences("user_id", "")))
        {
            if (!CheckUtil.isEmpty(newsEntity) && newsEntity.anonymous==0)
            {
                if (!newsEntity.user.id.equals(KvDbUtil.getPreferences("user_id", "")))
                {
                    Intent intent = new Intent(this, UserHomePageActivity2.class);
                    intent.putExtra("user_id", newsEntity.user.id);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(this, PersonalDataActivity.class);
                    MobclickAgent.onEvent(NewsDetailsActivity2.this, "ID_Photo");
                    startActivity(intent);
                }
            }
        } else
        {
            Intent intent = new Intent(this, LoginActivity.class);// 跳入登录
            startActivity(intent);
        }
    }

    /**
     * 跳转到订单页面
     */
    private void doAttention()
    {
        // Once the details have arrived, opens the order list with the raw detail JSON and the
        // anonymous flag; signed-out users go to login.
        if (!CheckUtil.isEmpty(KvDbUtil.getPreferences("user_id", "")))
        {
            if (!CheckUtil.isEmpty(result_extra) && !CheckUtil.isEmpty(newsEntity.anonymous))
            {
                Intent intent = new Intent(this, OrderListAcitvity.class);
                intent.putExtra("keyword_orderlist", result_extra);// 传递数据
                intent.putExtra("keyword_anonymous", newsEntity.anonymous);
                startActivity(intent);
            }
        } else
        {
            Intent intent = new Intent(this, LoginActivity.class);// 跳入登录
            startActivity(intent);
        }
    }

    /**
     * 分享
     */
    private void doShare()
    {
        // Each chosen target sets isShare, so onActivityResult does not reopen the keyboard when
        // the share flow returns. Each platform passes its own code to ShareUtil.toShare; the Sina
        // target instead opens a separate screen with the item.
        DialogUtil.getInstance().showShareList(this, true, new DialogUtil.DialogShareListener() {
            @Override
            public void shareWeixin()
            {
                isShare = true;
                ShareUtil.getInstance(NewsDetailsActivity2.this).toShare(10010, newsEntity);
            }

            @Override
            public void shareWeixinFriend()
            {
                isShare = true;
                ShareUtil.getInstance(NewsDetailsActivity2.this).toShare(10011, newsEntity);
            }

            @Override
            public void shareSina()
            {
                if (!CheckUtil.isEmpty(newsEntity))
                {
                    isShare = true;
                    Intent intent = new Intent(NewsDetailsActivity2.this, ShareSinaActivity.class);
                    intent.putExtra("share_info_entity", newsEntity);
                    startActivity(intent);
                }
            }

            @Override
            public void shareSMS()
            {
            }

            @Override
            public void shareQQ()
            {
                isShare = true;
                ShareUtil.getInstance(NewsDetailsActivity2.this).toShare(10014, newsEntity);
            }

            @Override
            public void shareQZONE()
            {

                isShare = true;
                ShareUtil.getInstance(NewsDetailsActivity2.this).toShare(10015, newsEntity);
            }

            @Override
            public void shareBack()
            {
            }
        });
    }

   
    /**
     * 是否点赞
     */
    private void toPraise()
    {
        // Only an item that is not yet liked (like 0) is sent. There is no unlike path, so taps on
        // a liked item do nothing.
        if (!CheckUtil.isEmpty(newsEntity))
        {
            if (newsEntity.like == 0)
            {
                doPraise();
            }
        }
    }

    /**
     * 改变键盘状态
     */
    private void changeKeyboardState()
    {
        // When the keyboard is shown and the input is focusable, the bar switches to editing: the
        // like and attention buttons hide, and the attachment row and the overlay that closes the
        // keyboard appear. Otherwise the idle layout returns.
        if (isShowKeyBoard && act_news_details_txt_content.isFocusable())
        {
            hide_save_txt_num = -1;
            act_news_details_txt_attention.setVisibility(View.GONE);
            act_news_details_llayout_send.setVisibility(View.GONE);

            v_news_detail_sendall.setVisibility(View.VISIBLE);
            ll_news_detail_pics.setVisibility(View.VISIBLE);

            act_news_details_txt_content.requestLayout();
        } else
        {
            act_news_details_txt_attention.setVisibility(View.VISIBLE);
            act_news_details_llayout_send.setVisibility(View.VISIBLE);

            v_news_detail_sendall.setVisibility(View.INVISIBLE);
            ll_news_detail_pics.setVisibility(View.GONE);

            // The first hide after a show saves the draft under toUid or "_news" before
            // initComData wipes the field. For example, a show (-1) followed by a hide (0) saves,
            // while a second hide event (1) does not.
            hide_save_txt_num++;

            if(hide_save_txt_num == 0)
            {
                if (CheckUtil.isEmpty(toUid))
                {
                    map.put("_news", act_news_details_txt_content.getText().toString());
                } else
                {
                    map.put(toUid, act_news_details_txt_content.getText().toString());
                }
            }
            
            // While the camera, picker or preview is open, the reply target and text are kept, so
            // the user returns to the same reply.
            if (!isCamera)
            {
                initComData();
            }
        }
    }

    /**
     * 是否发表评论
     */
    private void doSend()
    {
        // Signed-in users, judged by a non-empty stored user_id, get the keyboard; others go to
        // login.
        if (!CheckUtil.isEmpty(KvDbUtil.getPreferences("user_id", "")))
        {
            showKeyBoard();
        } else
        {
            Intent intent = new Intent(this, LoginActivity.class);// 跳入登录
            startActivity(intent);
        }
    }

    /**
     * 获取资讯详情
     */
    private void getNewsDetails()
    {
        // On success the raw JSON is kept in result_extra and parsed into newsEntity. Its like
        // state then passes through CommonUtil.changeLikeState before setData binds it. The
        // exception callback hides the loading overlay, while a network error only shows a toast.
        if (!CheckUtil.isEmpty(id))
        {
            TheStudioLoading.getInstance().getNewsInfo(this, false, id, new TheStudioRequest.TheStudioRequestCallback() {

                @Override
                public void requestSuccess(String result)
                {
                    if (!CheckUtil.isEmpty(result))
                    {
                        result_extra = result;

                        Gson gson = new Gson();
                        newsEntity = gson.fromJson(result, NewsEntity.class);

                        if (!CheckUtil.isEmpty(newsEntity))
                        {
                            newsEntity = CommonUtil.changeLikeState(newsEntity);

                            setData();
                        }
                    }
                }

                @Override
                public void netWorkError()
                {
                    ToastUtil.toast("网络连接失败");
                }

                @Override
                public void exception(Exception e)
                {
                    rl_news_detail_ab.setVisibility(View.GONE);
                    ToastUtil.toast("加载失败");
                }
            });
        }
    }

    /**
     * 设置数据
     */
    private void setData()
    {
        // Binds newsEntity into the header and the like button. It expects user to be present
        // unless anonymous is 1.
        iv_news_details_llayout_send.setSelected(newsEntity.like == 1 ? true : false);

        tv_news_details_llayout_send.setText(newsEntity.likeCount + "");

        tv_news_details_llayout_send.setTextColor(getResources().getColor(
                newsEntity.like == 1 ? R.color.item_news_txt_name_font : R.color.act_news_details_txt_input2));

        // 文章标题
        act_news_details_txt_title.setText(TextHelpUtil.getAfterTxt(newsEntity.mainTitle, act_news_details_txt_title));

        // 文章介绍
        if (!CheckUtil.isEmpty(newsEntity.subTitle))
        {
            act_news_details_txt_info.setVisibility(View.VISIBLE);
            act_news_details_txt_info.setText(newsEntity.subTitle);
        } else
        {
            act_news_details_txt_info.setVisibility(View.GONE);
        }

        // 头像
        if (newsEntity.anonymous ==0)
        {
            // The author avatar is requested at 150 by 150 through query parameters appended to
            // the icon url; anonymous items keep the layout's default image.
            ImageLoading.getInstance().downLoadImage(act_news_details_img_header,
                    newsEntity.user.icon + "?imageView2/0/w/150/h/150", R.drawable.act_usercomments_uimg, 150, 2.0f);
        }

        // 昵称
        act_news_details_txt_name.setText(newsEntity.anonymous == 1 ? "匿名" : newsEntity.user.nick);

        // 时间
        act_news_details_txt_time.setText(DateUtils.getDateStr(newsEntity.ct, new SimpleDateFormat("yyyy-MM-dd")));

        // 获取用户发表的文章的留言
        String numberStr = NumberUtil.getNumberStr(newsEntity.cmtCount);

        // The comment icon is selected and tinted only when there is at least one comment.
        act_news_details_txt_comments_num.setText(numberStr);

        if (newsEntity.cmtCount == 0)
        {
            act_news_details_v_comments_num.setSelected(false);
            act_news_details_txt_comments_num.setTextColor(getResources().getColor(R.color.act_news_details_txt_input2));
        } else
        {
            act_news_details_v_comments_num.setSelected(true);
            act_news_details_txt_comments_num.setTextColor(getResources().getColor(R.color.item_news_txt_name_font));
        }

        // 认证标识
        act_news_details_v_recommend.setVisibility(View.GONE);

        // 分割线
        act_news_details_line_recommend.setVisibility(View.GONE);

        // 我在这
        if (!CheckUtil.isEmpty(newsEntity.geo) && !CheckUtil.isEmpty(newsEntity.geo.name) && newsEntity.geo.coordinates.latitude > 0.0
                && newsEntity.geo.coordinates.longitude > 0.0)
        {
            // The location rows show only when the geo has a name and both coordinates are
            // positive, such as latitude 31.2 with longitude 121.5. A latitude of 0 or a negative
            // longitude hides both rows.
            act_news_details_local.setText(newsEntity.geo.name);
            act_news_details_local2.setText(newsEntity.geo.name);
        } else
        {
            act_news_details_local_all.setVisibility(View.GONE);
            act_news_details_local_all2.setVisibility(View.GONE);
        }

        // content 为网页内容
        url = newsEntity.content;

        Lg.d("===========setData=============", "url: " + url);

        // content holds HTML, which is loaded as data with no base URL. JavaScript is enabled so
        // the page can call openImage through the imagelistner bridge.
        if (!StringUtil.isEmpty(url))
        {
            act_news_details_wv.setHorizontalScrollBarEnabled(false);
            act_news_details_wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            WebSettings webSettings = act_news_details_wv.getSettings();

            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(false); // 禁止访问文件
            act_news_details_wv.setWebChromeClient(new WebChromeClient());
            act_news_details_wv.setWebViewClient(new MyWebViewClient());
            act_news_details_wv.addJavascriptInterface(new JavascriptInterface(), "imagelistner"); // 图片点击监听

            act_news_details_wv.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        }

        // 判断相关新闻数据
        newsEntityList = new ArrayList<NewsEntity>();
        // Related items are copied into a fresh list before the header section is rebuilt from it.
        if (!CheckUtil.isEmpty(newsEntity.linkNews))
        {
            newsEntityList.addAll(newsEntity.linkNews);
        }
        setRevelantNewsData();
    }
    
    /**
     * state indexes parallel arrays of dialog texts. State 0 is the no-network notice with a
     * single acknowledge button; state 1 asks before playing over mobile data, and only its left
     * button plays the video.
     */
    private void showNetIsNotWifi(final String url,int state)
    {
        String[] title = {"无网络","WWAN"};
        String[] info = {"您没有可用网络或网络信号较弱","您正在使用非WIFI网络，播放将产生流量费用是否继续播放？"};
        String[] left = {"知道了","继续"};
        String[] right = {"","停止"};
        
        DialogUtil.getInstance().showDialog(this, title[state], info[state], left[state],
                right[state], new DialogUtil.DialogUtilListener() {

                    @Override
                    public void leftBtn() {
                        // 播放视频
                        if(state == 1)
                            showVideo(url);
                    }

                    @Override
                    public void rightBtn() {
                    }
                });
    }
    
    /**
     * 页面暂停
     */
    @Override
    public void onPause()
    {
        // The flag is set and the keyboard hidden before the WebView is paused. pauseTimers stops
        // JavaScript timers for every WebView in the process, which is why onResume calls
        // resumeTimers.
        isStop = true;

        hideKeyBoard();

        super.onPause();
        callHiddenWebViewMethod("onPause");
        act_news_details_wv.pauseTimers();
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the base class tears the activity down.
        act_news_details_wv.destroy();
        super.onDestroy();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();

        // A pending edit request from the static flag opens the keyboard once.
        if (isEdit)
        {
            showKeyBoard();
            isEdit = false;
        }

        // Details and the first comment page load while isFirst holds. isFirst only turns false
        // when a comment page with content arrives, so for an item with no comments both requests
        // repeat on each resume.
        if (isFirst)
        {
            getNewsDetails();

            // 绑定用户评论
            getData(false, true, 0, 0);
        }

        callHiddenWebViewMethod("onResume");
        act_news_details_wv.resumeTimers();
        
        // Analytics: one general view event, plus one tagged with the news id when it is known.
        MobclickAgent.onEvent(NewsDetailsActivity2.this, "NewsDetail_num");
        if(!CheckUtil.isEmpty(id)){
	        HashMap<String,String> map = new HashMap<String,String>();
	        map.put("news_id", id);
	        MobclickAgent.onEvent(NewsDetailsActivity2.this, "NewsDetail_ID_num", map);
        }
    }

    /**
     * 通过反射调用WebView的方法，不存在时忽略
     */
    private void callHiddenWebViewMethod(String name)
    {
        // Looks up a public no-argument WebView method by name and invokes it. A missing method or
        // a failed call is only logged, so on platforms without the method this does nothing.
        if (act_news_details_wv != null)
        {
            try
            {
                Method method = WebView.class.getMethod(name);
                method.invoke(act_news_details_wv);
            } catch (NoSuchMethodException e)
            {
                Log.d("No such method: " + name + e, "");
            } catch (IllegalAccessException e)
            {
                Log.d("Illegal Access: " + name + e, "");
            } catch (InvocationTargetException e)
            {
                Log.d("Invocation Target Exception: " + name + e, "");
            }
        }
    }
    
    private void showVideo(String video_url)
    {
        Intent intent = new Intent(this, MyVideoActivity.class);
        intent.putExtra("video_url", video_url);
        startActivity(intent);
    }

    /**
     * Keeps navigation inside the header WebView and notices its first finished load.
     */
    private class MyWebViewClient extends WebViewClient
    {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // A URL containing the app's custom scheme marker closes the screen instead of being
            // loaded.
            if (url.indexOf("lotteryxuancaiios://") != -1)
            {
                Log.d("返回的数据有:", "url:" + url);
                finish();
                return true;
            } else
            {// 直接在上面的WebView组件上打开新网页。
                // 图片点击监听只提供给资讯内容，离开资讯内容前移除
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    // removeJavascriptInterface exists from API 11, hence the version guard; after
                    // loadUrl the method returns true to mark the URL as handled here.
                    view.removeJavascriptInterface("imagelistner");
                }
                view.loadUrl(url);
            }
            return true;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url)
        {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);

            // Any finished load hides the loading overlay, but only the first one posts message
            // 1000, with a 100 ms delay, for the ORDER check.
            rl_news_detail_ab.setVisibility(View.GONE);

            if (isPageFirst)
            {
                isPageFirst = false;
                Message msg = new Message();
                msg.what = 1000;
                handler.sendMessageDelayed(msg, 100);
            }
        }
    }

    /**
     * Runs on the main thread: message 1000 reads the ORDER extra and scrolls to the comments when
     * it asks for them.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
            case 1000:
                order = getIntent().getStringExtra(ORDER);
                if (!CheckUtil.isEmpty(order) && order.equals(ORDER_TO_COMMENTS))
                {
                    toComments();
                }
                break;

            default:
                break;
            }
        };
    };

    /**
     * Bridge registered as imagelistner. The page's script calls openImage with the image list,
     * the tapped index, its source, an optional video url and an optional link.
     */
    public class JavascriptInterface
    {
        @android.webkit.JavascriptInterface
        public void openImage(final String[] imgs, final String index, final String src, final String videoUrl,final String link)
        {
            // Bridge calls arrive off the main thread, so all the work is posted to the UI thread.
            NewsDetailsActivity2.this.runOnUiThread(new Runnable() {

                @Override
                public void run()
                {
                    Lg.d("===========openImage=============", "imgs: " + (CheckUtil.isEmpty(imgs) || imgs.length == 0 ? null : imgs[0]) + " ==videoUrl: " + videoUrl + "==index==" + index
                            + "==src==" + src);

                    // A link opens the browser when redirectLocation is 2. Otherwise a video url
                    // plays according to connectivity (1 Wi-Fi plays, 2 mobile asks first, 0
                    // reports no network), and anything else opens the image preview at the tapped
                    // index.
                    if(!CheckUtil.isEmpty(link) && newsEntity.redirectLocation==2)
                    {
                        CommonUtil.toBrowser(NewsDetailsActivity2.this,link);
                    }else
                    {
                        ArrayList<String> list_img = new ArrayList<String>();
                        if (!CheckUtil.isEmpty(imgs))
                        {
                            for (int i = 0; i < imgs.length; i++)
                            {
                                list_img.add(imgs[i]);
                            }
                        }
                        
                        if (!CheckUtil.isEmpty(videoUrl))
                        {
                            int state = TheConnectUtil.getConnectState(NewsDetailsActivity2.this);
                            
                            switch (state)
                            {
                            case 1: // WIFI
                                showVideo(videoUrl);
                                break;
                            case 2: // 移动网络
                                showNetIsNotWifi(videoUrl, 1);
                                break;
                            case 0: // 无网络
                                showNetIsNotWifi(videoUrl, 0);
                                break;
                            default:
                                break;
                            }
                        } else
                        {
                            Intent intent = new Intent(NewsDetailsActivity2.this, PreviewActivity.class);
                            intent.putExtra("is_delete", 0);
                            // The index arrives as text and is parsed to an int before the preview
                            // opens with the page's image urls.
                            intent.putExtra("pictures-index", Integer.parseInt(index));
                            intent.putStringArrayListExtra("pictures-intent", list_img);
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * 设置相关资讯数据
     */
    private void setRevelantNewsData()
    {
        // Rebuilds the related-items section from newsEntityList, one row per item with its title,
        // date and a 120 px preview of the first previewImg entry. The section hides when the list
        // is empty.
        if (CheckUtil.isEmpty(newsEntityList))
        {
            act_nd_header_llayout_relevant_news.setVisibility(View.GONE);
        } else
        {
            act_nd_header_llayout_relevant_news.setVisibility(View.VISIBLE);

            act_nd_news_llayout_news.removeAllViews();
            for (int i = 0; i < newsEntityList.size(); i++)
            {
                final NewsEntity tempEntity = newsEntityList.get(i);
                View v_item_rn = View.inflate(this, R.layout.item_revelant_news, null);
                RelayoutViewTool.relayoutViewWithScale(v_item_rn, TheStudio.screenWidthScale);

                LinearLayout item_rn_llayout = (LinearLayout) v_item_rn.findViewById(R.id.item_rn_llayout);
                ImageView item_rn_img_news = (ImageView) v_item_rn.findViewById(R.id.item_rn_img_news);
                TextView item_rn_title = (TextView) v_item_rn.findViewById(R.id.item_rn_title);
                TextView item_rn_time = (TextView) v_item_rn.findViewById(R.id.item_rn_time);

                item_rn_title.setText(tempEntity.mainTitle);
                item_rn_time.setText(DateUtils.getDateStr(tempEntity.ct, DateUtils.FORMATOR_YMD_1));

                if (!CheckUtil.isEmpty(tempEntity.previewImg) && !CheckUtil.isEmpty(tempEntity.previewImg.get(0))
                        && !CheckUtil.isEmpty(tempEntity.previewImg.get(0).url))
                {
                    ImageLoading.getInstance().downLoadImage(item_rn_img_news, tempEntity.previewImg.get(0).url + "?imageView2/0/w/120/h/120",
                            R.drawable.common_news_img_default, 120);
                }

                // The entity rides on the row's tag. A click opens a new instance of this screen
                // for that id, with FLAG_ACTIVITY_NEW_TASK and no other extras.
                item_rn_llayout.setTag(tempEntity);
                item_rn_llayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view)
                    {
                        NewsEntity entity = (NewsEntity) view.getTag();
                        final Intent intent = new Intent(NewsDetailsActivity2.this, NewsDetailsActivity2.class);
                        intent.putExtra(PASS_DATA_NEWS_ID, entity.id);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });

                act_nd_news_llayout_news.addView(v_item_rn);
            }
        }
    }

    /**
     * Fetches count comments between since and until. isFresh puts the page before the loaded
     * rows; otherwise the page is appended. isLoading guards against overlapping pages, and all
     * three callbacks clear it and hide the footer.
     */
    private void getData(final boolean isShowBar, final boolean isFresh, long since, long until)
    {
        isLoading = true;

        TheStudioLoading.getInstance().getNewsCmtList(this, isShowBar, id, count, since, until, new TheStudioRequest.TheStudioRequestCallback() {

            @Override
            public void requestSuccess(String result)
            {
                isLoading = false;

                footer.setVisibility(View.GONE);
                fact_news_details_ptrlv_comment.onRefreshComplete();

                // A body counts as comments only when it is non-empty, is not "[]", and contains a
                // JSON key marker, "id" and "news"; anything else is treated as the end of the
                // thread.
                if (!CheckUtil.isEmpty(result) && !result.equals("[]") && (result.indexOf("\":") != -1) && (result.indexOf("id") != -1)
                        && (result.indexOf("news") != -1))
                {
                    act_nd_header_txt_no_comments.setVisibility(View.GONE);

                    isFirst = false;

                    Gson gson = new Gson();
                    List<UserCommentsEntity> list_comment = gson.fromJson(result, new TypeToken<List<UserCommentsEntity>>(){}.getType());
                    // Fresh pages are never checked for length, so isEnd changes only on appended
                    // or empty pages.
                    if (isFresh)
                    {
                        // 新数据放在已有数据之前
                        List<UserCommentsEntity> list_temp = new ArrayList<UserCommentsEntity>();
                        list_temp.addAll(list_comment);
                        list_temp.addAll(list);
                        list.clear();
                        list.addAll(list_temp);
                        
                    } else
                    {
                        list.addAll(list_comment);
                        // With count at 10, for example, a page of 7 ends paging.
                        if (list_comment.size() < count)
                        {
                            isEnd = true;
                            footer.setVisibility(View.GONE);
                        }
                    }
                } else
                {
                    if (isFirst)
                    {
                        act_nd_header_txt_no_comments.setVisibility(View.VISIBLE);
                    }

                    isEnd = true;
                    footer.setVisibility(View.GONE);
                }

                // The adapter receives the whole list after every success, including empty
                // results.
                adapter.resData(list);
            }

            @Override
            public void netWorkError()
            {
                isLoading = false;

                fact_news_details_ptrlv_comment.onRefreshComplete();

                footer.setVisibility(View.GONE);
            }

            @Override
            public void exception(Exception e)
            {
                isLoading = false;
                fact_news_details_ptrlv_comment.onRefreshComplete();
                footer.setVisibility(View.GONE);
            }

        });
    }

    /**
     * 点赞
     */
    private void doPraise()
    {
        // On success the like is applied locally: the count goes up, the icon is selected and
        // tinted, the id is saved through CommonUtil.savePraiseData, and isPriase is set for
        // onFinish. Failures are ignored, so the icon stays unliked.
        if (!CheckUtil.isEmpty(newsEntity) && !CheckUtil.isEmpty(newsEntity.id))
        {
            TheStudioLoading.getInstance().doNewsPraise(NewsDetailsActivity2.this, newsEntity.id, new TheStudioRequest.TheStudioRequestCallback() {

                @Override
                public void requestSuccess(String result)
                {
                    isPriase = true;

                    TheAnimationUtil.theScalAnimation(iv_news_details_llayout_send);

                    newsEntity.like = 1;
                    newsEntity.likeCount++;

                    tv_news_details_llayout_send.setText(newsEntity.likeCount + "");

                    tv_news_details_llayout_send.setTextColor(getResources().getColor(R.color.item_news_txt_name_font));

                    iv_news_details_llayout_send.setSelected(true);

                    CommonUtil.savePraiseData(newsEntity.id);
                }

                @Override
                public void netWorkError()
                {
                }

                @Override
                public void exception(Exception e)
                {
                }
            });
        }
    }

    /**
     * 添加评论view
     */
    private void addView(String path)
    {
        // Appends an attachment by its path. A fourth image opens the replace dialog instead of
        // redrawing, while three or fewer redraw the strip straight away.
        if (CheckUtil.isEmpty(path))
        {
            ToastUtil.toast("未找到该图片");
        } else
        {
            NewsReleaseEntity newsReleaseEntity = new NewsReleaseEntity();
            newsReleaseEntity.msg = "";
            newsReleaseEntity.img = path;

            cmt_imgs.add(newsReleaseEntity);

            ll_news_details_picture.setVisibility(View.VISIBLE);

            if (cmt_imgs.size() > 3)
            {
                showDlog();
            } else
            {
                initView();
            }
        }
    }

    /**
     * 添加图片到view中
     */
    private void initView()
    {
        // Clears isCamera, so later keyboard hides reset the reply target again.
        isCamera = false;

        // Redraws every thumbnail. Each image and delete button carries its index as a tag, so the
        // redraw after a delete renumbers them.
        ll_news_details_picture.removeAllViews();

        for (int i = 0; i < cmt_imgs.size(); i++)
        {
            View view = View.inflate(NewsDetailsActivity2.this, R.layout.item_news_detail, null);
            RelayoutViewTool.relayoutViewWithScale(view, TheStudio.screenWidthScale);

            ImageView iv_news_detail_pic = (ImageView) view.findViewById(R.id.iv_news_detail_pic);
            ImageView iv_news_detail_picdel = (ImageView) view.findViewById(R.id.iv_news_detail_picdel);

            Bitmap bitmap = ImageUtil.convertBitmap(cmt_imgs.get(i).img, 55.0f);
            iv_news_detail_pic.setImageBitmap(bitmap);

            ll_news_details_picture.addView(view);

            iv_news_detail_pic.setTag(i);

            iv_news_detail_pic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    int position = (Integer) v.getTag();
                    if (cmt_imgs.size() > 0)
                    {
                        isCamera = true;

                        hideKeyBoard();

                        Intent intent_preview = new Intent(NewsDetailsActivity2.this, PreviewActivity.class);
                        intent_preview.putExtra("is_delete", 1);
                        // The preview receives the whole attachment list and may edit it; the
                        // edited list returns with result code 3222.
                        intent_preview.putExtra("issue_pics", (Serializable) cmt_imgs);
                        intent_preview.putExtra("pictures-index", position);
                        intent_preview.putExtra("detail_edit", true);
                        startActivityForResult(intent_preview, PREVIEW_REQUEST_CODE);
                    }
                }
            });

            iv_news_detail_picdel.setTag(i);

            iv_news_detail_picdel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();

                    cmt_imgs.remove(position);

                    initView();
                }
            });
        }
    }

    /**
     * 上传图片
     * 
     * @param position
     */
    private void requestUploadImage(final int position)
    {
        // Uploads one attachment. Each success stores the id on the attachment and adds it to img,
        // and once img is as long as cmt_imgs the comment is sent. For example, with three images
        // of which one already had an id, two uploads run and the later success calls sendInfo.
        String path = cmt_imgs.get(position).img;

        startProgressBar(R.string.updata_img_ing, true, false, null);

        FileUpLoad.getInstance().upLoadImage(this, "http://www.upload-host.example/api/pub/up", path, "bin", new FileCallback() {

            @Override
            public void onSuccess(int status, String imageId)
            {
                if (CheckUtil.isEmpty(imageId))
                {
                    // The toast numbers images from one, so position 1 reports the second image.
                    ToastUtil.toast("第" + (position + 1) + "张图片上传失败,请重新上传..");
                    closeProgressBar();
                } else
                {
                    cmt_imgs.get(position).id = imageId;
                    img.add(imageId);

                    if (img.size() == cmt_imgs.size())
                    {
                        closeProgressBar();
                        sendInfo();
                    }
                }
            }

            @Override
            public void onProgress(long current, long total)
            {
            }

            @Override
            public void onError(Exception e)
            {
                // On error only the progress bar closes, and the comment is not sent.
                closeProgressBar();
            }
        });
    }

    /**
     * 检查信息
     */
    private void checkInfo()
    {
        // img is rebuilt on each attempt, so ids from an earlier attempt are not counted twice.
        img = new ArrayList<String>();

        send_content = act_news_details_txt_content.getText().toString().trim();

        // Validation uses the trimmed text; the limit of 500 matches maxnum.
        if (CheckUtil.isEmpty(send_content))
        {
            ToastUtil.toast("输入内容为空");
        }else if (send_content.length() > 500)
        {
            ToastUtil.toast("最多可输入500字..");
        } else
        {
            
            if(cmt_imgs.size() == 0)
            {
                sendInfo();
            }else
            {
                // Attachments that already have an id contribute it now; the rest start uploads
                // whose callbacks send the comment once all ids are in.
                for (int i = 0; i < cmt_imgs.size(); i++)
                {
                    if (!CheckUtil.isEmpty(cmt_imgs.get(i).id))
                    {
                        img.add(cmt_imgs.get(i).id);
                    }else
                    {
                        requestUploadImage(i);
                    }
                }
                // Sends at once only when every attachment already had an id; otherwise the last
                // upload callback sends.
                if(!CheckUtil.isEmpty(img) && img.size() == cmt_imgs.size() )
                {
                    sendInfo();
                }
            }
        }
    }

    /**
     * 取消键盘
     */
    private void hideKeyBoard()
    {
        // The input is made unfocusable as well as losing focus, so changeKeyboardState treats
        // later keyboard shows as not editing until showKeyBoard re-enables it.
        act_news_details_txt_content.setFocusable(false);
        act_news_details_txt_content.setFocusableInTouchMode(false);
        act_news_details_txt_content.clearFocus();

        if (m.isActive())
        {
            m.hideSoftInputFromWindow(act_news_details_txt_content.getWindowToken(), 0);
        }
    }

    /**
     * 显示键盘
     */
    private void showKeyBoard()
    {
        // Focus is restored first, and the forced soft-input request is posted 300 ms later, after
        // the focus request.
        act_news_details_txt_content.setFocusable(true);
        act_news_details_txt_content.setFocusableInTouchMode(true);
        act_news_details_txt_content.requestFocus();

        act_news_details_txt_content.postDelayed(new Runnable() {

            @Override
            public void run() {
                m.showSoftInput(act_news_details_txt_content, InputMethodManager.SHOW_FORCED);
            }
        }, 300);
    }
    
    /**
     * 发送信息
     */
    private void sendInfo()
    {
        // Posts the text, attachment ids and reply target. On success the comments reload as a
        // fresh page, the list scrolls to them, and the input, reply target and attachments are
        // cleared. Failures only toast and keep everything for another try.
        TheStudioLoading.getInstance().discussNews(NewsDetailsActivity2.this, true, newsEntity.id, send_content, img, toUid, new TheStudioRequest.TheStudioRequestCallback() {

            @Override
            public void requestSuccess(String result)
            {
               // The list is emptied before the reload so that the fresh page replaces the old
               // rows instead of being put in front of them.
               list.clear();
               cmt_imgs.clear();
               isEnd = false;
               getData(false, true, 0, 0);
               
               toComments();
               
               hideKeyBoard();
               
               initComData();
               
               initView();
            }

            @Override
            public void netWorkError() {
                ToastUtil.toast("网络连接失败");
            }

            @Override
            public void exception(Exception e) {
                ToastUtil.toast("评论失败");
            }
        });
    }


    /**
     * 清空输入
     */
    private void initComData()
    {
        // Resets to a top-level comment: the reply target and text are cleared and the default
        // hint is shown. The put stores an empty draft under the empty key, so the "_news" draft
        // survives.
        toUid = "";
        toName = "";

        act_news_details_txt_content.setHint(R.string.act_news_details_txt_comment_hint);
        act_news_details_txt_content.setText(toName);

        map.put(toUid, "");
    }

    /**
     * 判断dlog
     */
    private void showDlog()
    {
        // Cancel drops the newest attachment, the one just added last, and leaves the strip as it
        // was. Replace drops the leftmost one, reopens the keyboard and redraws; for example,
        // [a,b,c,d] becomes [b,c,d].
        DialogUtil.getInstance().showDialog(this, "替换图片", "图片上限为3张，是否替换掉最左边的图片？", "取消", "替换", new DialogUtil.DialogUtilListener() {

            @Override
            public void leftBtn()
            {
                cmt_imgs.remove(cmt_imgs.size() - 1);
            }

            @Override
            public void rightBtn()
            {
                cmt_imgs.remove(0);

                showKeyBoard();

                initView();
            }
        });
    }

    /**
     * Starts the camera, writing to a new file named by the current millisecond under thestudio on
     * external storage. The path is kept in imageFileName because the result intent is not read
     * for COM_CAM. Without mounted storage, or without a camera app, a toast is shown.
     */
    private void toCrameView(int requestCode)
    {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            try
            {
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/thestudio");
                final String pathname = new Date().getTime() + ".jpg";
                imageFileName = dir + "/" + pathname;

                if (!dir.exists())
                {
                    dir.mkdirs();
                }

                File file = new File(dir, pathname);
                Intent imageCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                final Uri u = Uri.fromFile(file);
                imageCapture.putExtra("orientation", 0);
                imageCapture.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(imageCapture, requestCode);
            } catch (ActivityNotFoundException e)
            {
                ToastUtil.toast("没有找到储存目录..");
            }
        } else
        {
            ToastUtil.toast("没有储存卡..");
        }
    }

    /**
     * Resolves a picked image to a file path: on API 19 and up, a document URI goes through
     * PictureUtil.getPath, and other URIs go through the MediaStore DATA column. Either path is
     * rescaled by TheImgUtil.getTheScaleFile into a new file under TheStudioCfg.FILE_HOME before
     * addView.
     */
    private void returnView(Intent data)
    {
        if (data == null)
        {
            ToastUtil.toast("没有找到该图片..");
        } else
        {
            Uri uri = data.getData();
            
            String path_img = "";
            
            boolean is_img = false;
            
            if (Build.VERSION.SDK_INT >= 19)
                is_img = DocumentsContract.isDocumentUri(this, uri);
            
            if(is_img)
            {
                path_img = PictureUtil.getPath(this, uri);
                path_img = TheImgUtil.getTheScaleFile(path_img, 1136, TheStudioCfg.FILE_HOME + new Date().getTime() + ".jpg");
                addView(path_img);
            }else if(CheckUtil.isEmpty(path_img))
            {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                
                if (cursor == null)
                {
                    ToastUtil.toast("没有找到该图片..");
                } else
                {
                    // Only the first row is read, and the cursor is closed after addView.
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    picturePath = TheImgUtil.getTheScaleFile(picturePath, 1136, TheStudioCfg.FILE_HOME + new Date().getTime() + ".jpg");
                    
                    addView(picturePath);
                    cursor.close();
                }
            }else
            {
                ToastUtil.toast("请使用本地相册...");
            }
        }
    }

    /**
     * On API 19 and up, the plain content picker is started with COM_MAX; older versions wrap it
     * in a chooser with COM_PIC. Both results go through returnView.
     */
    private void getPic()
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        
        if (Build.VERSION.SDK_INT >= 19)
        {
            startActivityForResult(intent, COM_MAX);
        } else
        {
            Intent wrapperIntent = Intent.createChooser(intent, null);
            startActivityForResult(wrapperIntent, COM_PIC);
        }
    }
    
    /**
     * Dialog for the user's own comment: delete it on the server or copy its text.
     */
    private void showDelDialog(final int position)
    {
        DialogUtil.getInstance().showDelComent(this, new DialogUtil.DialogDelListener() {
            
            @Override
            public void doDel() {
                // 删除
                delMyComment(position);
            }

            @Override
            public void doCopy() {
                // 复制
                String s = list.get(position).txt;
                if(!CheckUtil.isEmpty(s))
                    doCopyContent(s);
            }
        });
    }

    /**
     * Uses the text-only clipboard manager, which replaces the clipboard contents with s.
     */
    private void doCopyContent(String s) {
        // 复制内容到剪切板
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
        cmb.setText(s);
    }    

    /**
     * On success the row at position is removed and the adapter refreshed; failures leave the list
     * unchanged.
     */
    private void delMyComment(final int position){
        
        String id = list.get(position).id;
        
        TheStudioLoading.getInstance().delMyCmt(NewsDetailsActivity2.this, id, new TheStudioRequest.TheStudioRequestCallback() {
            
            @Override
            public void requestSuccess(String result)
            {
               list.remove(position); 
               
               if (CheckUtil.isEmpty(list))
                {
                    list = new ArrayList<UserCommentsEntity>();
                }
               
               adapter.resData(list);
            }
            
            @Override
            public void netWorkError(){
            }
            
            @Override
            public void exception(Exception e)
            {
            }
        });
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The social SSO handler sees every result first, and the screen's own handling follows.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        
        // RESULT_OK covers the gallery, the content picker and the camera; each attaches the image
        // and then reopens the keyboard.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
            case COM_PIC:
                returnView(data);
                showKeyBoard();
                break;
            case COM_CAM:
                showCamera = true;
                
                // The camera image is read from imageFileName and rescaled into a new file before
                // it is attached.
                addView(TheImgUtil.getTheScaleFile(imageFileName, 1136, TheStudioCfg.FILE_HOME + new Date().getTime() + ".jpg"));
                
                showKeyBoard();
                break;
            case COM_MAX:
                returnView(data);
                showKeyBoard();
                break;
            default:
                break;
            }
        } else if (resultCode == 3222){
            // Result code 3222 comes back from a preview, and the edited list is taken over only
            // when that preview was the attachment preview.
            showKeyBoard();
            if (requestCode == PREVIEW_REQUEST_CODE)
            {
                cmt_imgs = (List<NewsReleaseEntity>) data.getSerializableExtra("issue_pics");
                initView();
            }
        }else if(resultCode == 3101)
        {
            // Result code 3101 with DETAILS_IMGS rebuilds the attachments from the picker's
            // selection, passing each one through addView.
            if (requestCode == DETAILS_IMGS)
            {
                cmt_imgs = new ArrayList<NewsReleaseEntity>();
                if (!CheckUtil.isEmpty(data))
                {
                    list_pics = (List<ChoosePicEntity>) data.getSerializableExtra("from_pics_list");
                    for (int i=0;i<list_pics.size();i++)
                    {
                        addView(list_pics.get(i).getData());
                    }
                }else
                {
                    list_pics = new ArrayList<ChoosePicEntity>();
                }
            }
        }else
        {
            // Any other result, such as a cancel, reopens the keyboard unless it ends a share
            // flow, in which case the share flag is cleared instead.
            showCamera = false;
            
            if (!isShare)
            {
                showKeyBoard();
            } else
            {
                isShare = false;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Hands back whether a like happened here, under DETAIL_PRIASE with result code PRIASE_CODE,
     * then closes.
     */
    private void onFinish()
	{
		Intent intent = new Intent();
		intent.putExtra(DETAIL_PRIASE, isPriase);
		setResult(PRIASE_CODE, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back event of a key repeat sets the like result; the event is still
		// passed on to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			onFinish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
