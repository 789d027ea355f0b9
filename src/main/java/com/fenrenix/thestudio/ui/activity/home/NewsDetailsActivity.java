/*
 * Shows one news item fetched by its id. initWidget reads the id and an audit flag from the
 * launching Intent and binds the views, and setWidgetState wires the clicks and makes the first
 * full fetch. The fetch callback parses the JSON into newsEntity and fills the screen through
 * setData. newsEntity and the raw JSON in result_extra are shared state that the order-list,
 * home-page and address actions read later, and those actions return early while newsEntity is
 * empty. Each onResume fetches again, but only to refresh the comment counts. The HTML body runs
 * in a WebView, and page script calls back through a bridge to open images or video.
 */
package com.fenrenix.thestudio.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenrenix.library.net.ImageLoading;
import com.fenrenix.library.ui.util.ViewAnimation;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.DateUtils;
import com.fenrenix.library.util.Lg;
import com.fenrenix.library.util.PreferencesUtil;
import com.fenrenix.library.util.StringUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.entity.DialogEntity;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.activity.login.LoginActivity;
import com.fenrenix.thestudio.ui.activity.myinfo.MyVideoActivity;
import com.fenrenix.thestudio.ui.activity.myinfo.UserCommentsActivity;
import com.fenrenix.thestudio.ui.activity.myinfo.UserhomePageActivity;
import com.fenrenix.thestudio.ui.activity.order.OrderListAcitvity;
import com.fenrenix.thestudio.ui.activity.pic.PreviewActivity;
import com.fenrenix.thestudio.ui.util.DialogUtil;
import com.fenrenix.thestudio.ui.util.NumberUtil;
import com.fenrenix.thestudio.ui.util.ShareUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class NewsDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView act_news_details_txt_title;
    private TextView act_news_details_txt_info;
    private ImageView act_news_details_img_header;
    private TextView act_news_details_txt_name;
    private TextView act_news_details_txt_time;
    private TextView act_news_details_txt_comments_num;
    private View act_news_details_v_recommend;
    private WebView act_news_details_wv;
    private TextView act_news_details_txt_share;
    private LinearLayout ll_news_detail_bottom;
    private TextView act_news_details_txt_content;
    private LinearLayout act_news_details_llayout_send;
    private TextView act_news_details_txt_comment_num;
    private LinearLayout act_news_details_local_all;
    private TextView act_news_details_local;

    public static final String PASS_DATA_NEWS_ID = "pass_data_news_id";
    public static final String KEY_NOT_AUDIT = "key_not_audit";
    /**
     * Holds the HTML body taken from newsEntity.content, not a web address. setData passes it to
     * the WebView as inline data.
     */
    private String url;
    private ImageView act_news_image;
    private ScrollView act_news_image_sv;
    private ScrollView act_news_details_sv;
    private String id;
    /**
     * The unparsed JSON of the last successful fetch. It is forwarded as-is to the order list
     * screen.
     */
    private String result_extra;
    private NewsEntity newsEntity;
    private View act_news_details_line_recommend;
    /**
     * 1 puts the screen in audit mode: the bottom bar is hidden, the location row is not
     * clickable, and initHeader skips the right button. A missing extra gives 0.
     */
    private int audit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_news_details);
    }

    @Override
    protected void initHeader() {
        showLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleTxt(R.string.act_news_details_title);
        // audit is assigned only in initWidget, so the right button is skipped only when
        // initWidget has already stored 1 before this runs.
        if (audit != 1) {
            showRightButton(R.string.act_orderlist_title_str, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A stored user_id counts as logged in. Without one the button opens the login
                    // screen instead.
                    if (!CheckUtil.isEmpty(PreferencesUtil.getPreferences("user_id", ""))) {
                        if (CheckUtil.isEmpty(newsEntity))
                            return;
                        Intent intent = new Intent(NewsDetailsActivity.this, OrderListAcitvity.class);
                        intent.putExtra("keyword_orderlist", result_extra);
                        intent.putExtra("keyword_anonymous", newsEntity.anonymous);
                        startActivity(intent);
                    } else {
                        Intent intent1 = new Intent(NewsDetailsActivity.this, LoginActivity.class);
                        startActivity(intent1);
                    }
                }
            });

        }
    }

    @Override
    protected void initWidget() {
        // 获取从前一页面传入的id和audit
        id = (String) getIntent().getSerializableExtra(PASS_DATA_NEWS_ID);
        // When the caller sends no KEY_NOT_AUDIT extra, the default of 0 keeps the bottom bar and
        // the right button.
        audit = getIntent().getIntExtra(KEY_NOT_AUDIT, 0);
        act_news_details_txt_title = (TextView) findViewById(R.id.act_news_details_txt_title);
        act_news_details_txt_info = (TextView) findViewById(R.id.act_news_details_txt_info);
        act_news_details_img_header = (ImageView) findViewById(R.id.act_news_details_img_header);
        act_news_details_txt_name = (TextView) findViewById(R.id.act_news_details_txt_name);
        act_news_details_txt_time = (TextView) findViewById(R.id.act_news_details_txt_time);
        act_news_details_txt_comments_num = (TextView) findViewById(R.id.act_news_details_txt_comments_num);
        act_news_details_v_recommend = findViewById(R.id.act_news_details_v_recommend);
        act_news_details_line_recommend = findViewById(R.id.act_news_details_line_recommend);
        act_news_details_wv = (WebView) findViewById(R.id.act_news_details_wv);
        act_news_details_txt_share = (TextView) findViewById(R.id.act_news_details_txt_share);

        act_news_details_txt_content = (TextView) findViewById(R.id.act_news_details_txt_content);
        act_news_details_llayout_send = (LinearLayout) findViewById(R.id.act_news_details_llayout_send);
        act_news_details_txt_comment_num = (TextView) findViewById(R.id.act_news_details_txt_comment_num);
        act_news_details_local_all = (LinearLayout) findViewById(R.id.act_news_details_local_all);
        act_news_details_local = (TextView) findViewById(R.id.act_news_details_local);
        act_news_details_sv = (ScrollView) findViewById(R.id.act_news_details_sv);
        act_news_image_sv = (ScrollView) findViewById(R.id.act_news_image_sv);
        act_news_image = (ImageView) findViewById(R.id.act_news_image);

        ll_news_detail_bottom = (LinearLayout) findViewById(R.id.ll_news_detail_bottom);
        // In audit mode the comment and share controls in the bottom bar disappear, and location
        // taps are turned off.
        if (audit == 1) {
            ll_news_detail_bottom.setVisibility(View.GONE);
            act_news_details_local_all.setClickable(false);
        }
    }

    @Override
    protected void setWidgetState() {
        act_news_details_txt_content.setOnClickListener(this);
        act_news_details_txt_share.setOnClickListener(this);
        act_news_details_llayout_send.setOnClickListener(this);
        act_news_details_img_header.setOnClickListener(this);
        act_news_details_txt_name.setOnClickListener(this);
        act_news_details_local_all.setOnClickListener(this);
        act_news_image.setOnClickListener(this);

        // The listener returns false, so the WebView still gets every touch. Each touch first
        // re-allows the outer ScrollView to intercept, so vertical drags that start on the page
        // can still scroll the whole screen.
        act_news_details_wv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                act_news_details_sv.requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        // 首次获取新闻详情信息
        getNewsDetails(true);
    }

    @Override
    public void onClick(View v) {
        // The avatar and the name both open the publisher's page, and the content hint and the
        // send bar both open the comment screen.
        switch (v.getId()) {
            case R.id.act_news_details_img_header:
                doHomePage();
                break;
            case R.id.act_news_details_txt_name:
                doHomePage();
                break;
            case R.id.act_news_details_local_all:
                doAddress();
                break;
            case R.id.act_news_details_txt_share:
                doShare();
                break;
            case R.id.act_news_details_txt_content:
                doSend();
                break;
            case R.id.act_news_details_llayout_send:
                doSend();
                break;
            case R.id.act_news_image:
                // Tapping the enlarged image passes its ScrollView container to
                // ViewAnimation.changeViewVorG with the show and close animations.
                ViewAnimation.changeViewVorG(act_news_image_sv, R.anim.show_bg, R.anim.close_bg, false);
                break;
        }
    }

    // 新闻发生地点
    private void doAddress() {
        // Needs both a loaded entity and a geo object. The whole entity goes to the map screen
        // under "newshpad".
        if (!CheckUtil.isEmpty(newsEntity) && !CheckUtil.isEmpty(newsEntity.geo)) {
            Intent intent = new Intent(this, NewsHappenAdActivity.class);
            intent.putExtra("newshpad", newsEntity);
            startActivity(intent);
        }
    }

    // 发布人个人主页
    private void doHomePage() {
        // 先判断用户有无登陆，有登陆才可跳转至此个人主页
        String userId = PreferencesUtil.getPreferences("user_id", "");
        // Login is checked first, so a guest is sent to login even before the news has loaded.
        if (!CheckUtil.isEmpty(userId)) {
            if (CheckUtil.isEmpty(newsEntity))
                return;
            // 设为匿名时，不跳转至此页
            if (newsEntity.anonymous != 0)
                return;
            // 发布人是自己时，不跳转
            if (newsEntity.user.id.equals(PreferencesUtil.getPreferences("user_id", "")))
                return;
            // This line is reached only for a non-anonymous news item whose publisher id differs
            // from the stored user_id.
            Intent intent = new Intent(this, UserhomePageActivity.class);
            intent.putExtra("user_id", newsEntity.user.id);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    // 转发
    private void doShare() {
        DialogEntity dialogEntity1 = new DialogEntity(R.string.act_news_details_txt_weixin, R.drawable.act_news_details_img_weixin_selected);
        DialogEntity dialogEntity2 = new DialogEntity(R.string.act_news_details_txt_friends, R.drawable.act_news_details_img_friends_selected);
        DialogEntity dialogEntity3 = new DialogEntity(R.string.act_news_details_txt_sina, R.drawable.act_news_details_img_sina_selected);
        // The fourth dialog slot is null, and doClickItem4 is empty to match.
        DialogUtil.getInstance().showDialog(this, dialogEntity1, dialogEntity2, dialogEntity3, null, new DialogUtil.DialogListener() {
            @Override
            public void doClickItem1() {
                // The codes 10010, 10011 and 10012 pick which channel ShareUtil uses, in the same
                // order as the three dialog entries above.
                ShareUtil.getInstance(NewsDetailsActivity.this).toShare(10010, newsEntity);
            }

            @Override
            public void doClickItem2() {
                ShareUtil.getInstance(NewsDetailsActivity.this).toShare(10011, newsEntity);
            }

            @Override
            public void doClickItem3() {
                if (CheckUtil.isEmpty(newsEntity))
                    return;
                ShareUtil.getInstance(NewsDetailsActivity.this).toShare(10012, newsEntity);
            }

            @Override
            public void doClickItem4() {
            }
        });
    }

    // 发表评论
    private void doSend() {
        // Needs only the news id, not the loaded entity, so it works before the fetch has
        // finished.
        Intent intent = new Intent(this, UserCommentsActivity.class);
        intent.putExtra("ucom_nid", id);
        startActivity(intent);
    }

    // 新闻详情
    private void getNewsDetails(final boolean isShowBar) {
        // With no id from the Intent, no request is made and the screen stays empty.
        if (CheckUtil.isEmpty(id))
            return;
        // isShowBar decides two things: it is passed on to the loader, and it picks the callback
        // branch below. true fills every view, while false only rewrites the two comment counters.
        TheStudioLoading.getInstance().getNewsInfo(this, isShowBar, id, new TheStudioRequest.TheStudioRequestCallback() {
            @Override
            public void netWorkError() {
            }

            @Override
            public void requestSuccess(String result) {
                if (CheckUtil.isEmpty(result))
                    return;
                // The raw string is stored before parsing, so it can be non-null even when the
                // parsed entity turns out empty.
                result_extra = result;
                Gson gson = new Gson();
                newsEntity = gson.fromJson(result, NewsEntity.class);
                if (CheckUtil.isEmpty(newsEntity)) return;
                // A refresh from onResume lands in the else branch and leaves the title, the
                // author and the WebView untouched.
                if (isShowBar) {
                    setData();
                } else {
                    String numberStr = NumberUtil.getNumberStr(newsEntity.cmtCount);
                    act_news_details_txt_comments_num.setText(numberStr);
                    act_news_details_txt_comment_num.setText(numberStr);
                }
            }

            @Override
            public void exception(Exception e) {

            }
        });
    }

    // 显示新闻详情
    private void setData() {
        act_news_details_txt_title.setText(newsEntity.mainTitle);//标题

        // The subtitle view is shown only when there is text, and otherwise it is collapsed with
        // GONE so it takes no space.
        if (!CheckUtil.isEmpty(newsEntity.subTitle)) {
            act_news_details_txt_info.setVisibility(View.VISIBLE);
            act_news_details_txt_info.setText(newsEntity.subTitle);//内容简介
        } else {
            act_news_details_txt_info.setVisibility(View.GONE);
        }

        //set user icon
        if (newsEntity.anonymous == 0) {
            // The avatar is loaded only when anonymous is 0. Any other value leaves the layout's
            // default image in place.
            ImageLoading.getInstance().downLoadImage(act_news_details_img_header,
                                                     newsEntity.user.icon, R.drawable.act_usercomments_uimg, 36, 2.0F);

        }
        // Only anonymous == 1 shows the fixed anonymous label. Every other value, including 0,
        // shows user.nick.
        act_news_details_txt_name.setText(newsEntity.anonymous == 1 ? "匿名" : newsEntity.user.nick);// user nickname

        // The creation time ct is formatted to a day-only date in yyyy-MM-dd form.
        act_news_details_txt_time.setText(DateUtils.getDateStr(newsEntity.ct, new SimpleDateFormat("yyyy-MM-dd")));//新闻创建时间 year month day

        String numberStr = NumberUtil.getNumberStr(newsEntity.cmtCount);
        act_news_details_txt_comments_num.setText(numberStr); //comment number
        // The recommend view and its divider line are shown together only when official equals 1.
        act_news_details_v_recommend.setVisibility(newsEntity.official == 1 ? View.VISIBLE : View.GONE);
        act_news_details_line_recommend.setVisibility(newsEntity.official == 1 ? View.VISIBLE : View.GONE);
        // When geo or its address is missing, the whole location row is hidden, not just its text.
        if (!CheckUtil.isEmpty(newsEntity.geo) && !CheckUtil.isEmpty(newsEntity.geo.address))
            act_news_details_local.setText(newsEntity.geo.address);//地点
        else
            act_news_details_local_all.setVisibility(View.GONE);

        url = newsEntity.content;
        Lg.d("===========setData=============", "url: " + url);
        act_news_details_txt_comment_num.setText(numberStr);
        // An empty body skips the WebView setup, so no bridge or client is installed.
        if (!StringUtil.isEmpty(url)) {
            act_news_details_wv.setHorizontalScrollBarEnabled(false);//水平不显示小方块
            act_news_details_wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);


            WebSettings settings = act_news_details_wv.getSettings();
            // JavaScript must be on for the page's script to call the imagelistner bridge below.
            settings.setJavaScriptEnabled(true);
            settings.setAllowFileAccess(false);// 设置不允许访问本地文件数据

            act_news_details_wv.setWebChromeClient(new WebChromeClient());
            act_news_details_wv.setWebViewClient(new MyWebViewClient());
            // The page script reaches JavascriptInterface.openImage through the global name
            // "imagelistner", so both sides must use this exact spelling.
            act_news_details_wv.addJavascriptInterface(new JavascriptInterface(), "imagelistner");
            // A null base URL loads the HTML as inline data, and the page's relative links get no
            // site to resolve against.
            act_news_details_wv.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The per-view onPause is called by name through reflection.
        callHiddenWebViewMethod("onPause");
        // pauseTimers acts for every WebView in the process, not just this one. resumeTimers in
        // onResume must balance it.
        act_news_details_wv.pauseTimers();  //小心这个！！！暂停整个 WebView 所有布局、解析、JS。
    }

    @Override
    public void onResume() {
        super.onResume();
        // The false path updates the comment counts, for example after the user returns from
        // posting a comment.
        getNewsDetails(false);
        callHiddenWebViewMethod("onResume");
        act_news_details_wv.resumeTimers();

        // 新闻详情统计
        MobclickAgent.onEvent(this, "NewsDetail_num");
        // The per-id analytics event is sent only when an id was passed in. The plain view-count
        // event above is sent on every resume.
        if (!CheckUtil.isEmpty(id)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("news_id", id);
            MobclickAgent.onEvent(this, "NewsDetail_ID_num", map);
        }
    }

    /**
     * getMethod finds only public no-argument methods by the given name. Each failure is logged
     * and swallowed, so a missing method does not stop the lifecycle call.
     */
    private void callHiddenWebViewMethod(String name) {
        if (act_news_details_wv != null) {
            try {
                Method method = WebView.class.getMethod(name);
                method.invoke(act_news_details_wv);
            } catch (NoSuchMethodException e) {
                Log.d("No such method: " + name + e, "");
            } catch (IllegalAccessException e) {
                Log.d("Illegal Access: " + name + e, "");
            } catch (InvocationTargetException e) {
                Log.d("Invocation Target Exception: " + name + e, "");
            }
        }
    }

    // 图片视频都在此点击事件
    public class JavascriptInterface {

        /**
         * Bridge methods are called from script on a thread other than the UI thread. The work is
         * therefore posted with runOnUiThread before any activity is started.
         */
        @SuppressWarnings("unused")
        @android.webkit.JavascriptInterface
        public void openImage(final String[] imgs, final String index, final String src, final String videoUrl) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // For the log line, the first image is shown only when the array is non-empty.
                    Lg.d("===========openImage=============", "imgs: " + (CheckUtil.isEmpty(imgs) || imgs.length == 0 ? null : imgs[0]) + " ==videoUrl: " + videoUrl + "==index==" + index + "==src==" + src);
                    ArrayList<String> list_img = new ArrayList<String>();
                    if (!CheckUtil.isEmpty(imgs)) {
                        for (int i = 0; i < imgs.length; i++) {
                            list_img.add(imgs[i]);
                        }
                    }

                    // A non-empty videoUrl takes priority, and the image list and index are then
                    // ignored.
                    if (!CheckUtil.isEmpty(videoUrl)) {
                        showVideo(videoUrl);
                    } else {
                        Intent intent = new Intent(NewsDetailsActivity.this, PreviewActivity.class);
                        intent.putExtra("is_delete", 0);
                        // The index arrives as text from the page, for example "2", which becomes
                        // 2 and selects the third picture in the preview.
                        intent.putExtra("pictures-index", Integer.parseInt(index));
                        intent.putStringArrayListExtra("pictures-intent", list_img);
                        startActivity(intent);
                    }
                }
            });

        }
    }

    /**
     * Keeps navigation inside this WebView and lets one marker string in a URL close the screen.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL that contains the marker string ends the activity instead of loading.
            if (url.indexOf("lotteryxuancaiios://") != -1) {
                Log.d("返回的数据有:", "url:" + url);
                finish();
                return true;
            }
            // Other links load in the same WebView. Returning true tells the WebView that the
            // navigation is already handled.
            view.loadUrl(url);
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          String url) {
            // Adds no interception and returns whatever the base class returns.
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * Hands the video address to MyVideoActivity under the "video_url" extra.
     */
    private void showVideo(String video_url) {
        Intent intent = new Intent(this, MyVideoActivity.class);
        intent.putExtra("video_url", video_url);
        startActivity(intent);
    }
}
