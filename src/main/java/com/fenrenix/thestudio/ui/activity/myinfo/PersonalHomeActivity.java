/*
 * Shows a user's profile page: a draggable header with a blurred avatar backdrop sits over a
 * three-tab pager of news, subscriptions and fans. onCreate runs readArguments, initViews and
 * loadUserInfo in that order. Every user load, whether from the Db4o cache or the network, goes
 * through onUserLoaded, which refreshes the follow icon, binds the texts and starts
 * BlurHeaderTask. Drag progress passes from the panel listener through handler to updateTopBar.
 * The follow status recorded at bind time is compared on exit to decide whether to return a
 * result.
 */
package com.fenrenix.thestudio.ui.activity.myinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenrenix.library.github.chenupt.dragtoplayout.DragTopLayout;
import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.api.ApiClient;
import com.fenrenix.thestudio.api.ApiRequest;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.UserEntity;
import com.fenrenix.thestudio.quanminxingtan.ReleaseNewsActivity;
import com.fenrenix.thestudio.ui.activity.base.BaseFragmentActivity;
import com.fenrenix.thestudio.ui.activity.login.LoginActivity;
import com.fenrenix.thestudio.ui.util.CountFormatter;
import com.fenrenix.thestudio.ui.util.ImageLoader;
import com.fenrenix.thestudio.util.Analytics;
import com.fenrenix.thestudio.util.BlurUtil;
import com.fenrenix.thestudio.util.FollowManager;
import com.fenrenix.thestudio.util.PrefUtil;
import com.fenrenix.thestudio.widgets.tabstrip.PagerSlidingTabStripB;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.core.AsyncTask;

public class PersonalHomeActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView headIcon;
    private RelativeLayout topBar;
    private TextView topNick;
    private View divider;
    private ImageView privateMsgIcon;
    private ImageView vipIcon;
    private TextView nickText;
    private TextView signText;
    private TextView newsText;
    private TextView stateText;
    private TextView likeText;
    private TextView unlikeText;

    private ImageView concernIcon;
    private LinearLayout concernLayout;
    private LinearLayout privateMsgLayout;

    /**
     * 当前登录用户id
     */
    private String myUserId;
    /**
     * 查看的用户id
     */
    private String userId;
    /**
     * 查看的用户信息
     */
    private UserEntity user;
    /**
     * 初始显示的页签
     */
    private int startPage;

    private ViewPager viewPager;
    private List<Fragment> fragments;
    private github.chenupt.multiplemodel.viewpager.ModelPagerAdapter pagerAdapter;
    private PersonalNewsFragment newsFragment;
    private PersonalSubscribeFragment subscribeFragment;
    private PersonalFansFragment fansFragment;

    private DragTopLayout dragLayout;
    private ImageView topImage;

    private PagerSlidingTabStripB tabs;

    private Bitmap blurredBitmap;

    /**
     * finishWithResult compares this snapshot from bindUserInfo with user.subStatus, which a later
     * follow or unfollow may change.
     */
    private int subStatus; //加载用户信息时的订阅状态
    /**
     * Becomes true only after a non-empty network response. loadUserInfo checks it before using
     * the cached copy.
     */
    private boolean infoLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_home);

        // This order is required. initViews needs userId and myUserId for the fragment arguments
        // and for hiding buttons, and loadUserInfo binds into views that initViews looks up.
        readArguments();
        initViews();
        loadUserInfo();
    }

    /**
     * 读取查看的用户id、登录用户id和初始页
     */
    private void readArguments() {
        userId = getIntent().getStringExtra("user_id");
        // An empty string here means no one is logged in. Every later login check tests it with
        // EmptyUtils.isEmpty.
        myUserId = PrefUtil.get("user_id", "");
        // Falls back to tab 0, the news page, when the extra is absent.
        startPage = getIntent().getIntExtra("start_page", 0);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // 顶部栏
        backButton = (ImageView) findViewById(R.id.iv_star_back);
        headIcon = (ImageView) findViewById(R.id.ri_personal_img);
        topBar = (RelativeLayout) findViewById(R.id.rl_personal_top);
        topNick = (TextView) findViewById(R.id.tv_personal_topnick);
        divider = findViewById(R.id.line_personal);
        privateMsgIcon = (ImageView) findViewById(R.id.iv_private_msg);
        vipIcon = (ImageView) findViewById(R.id.iv_personal_vip);
        nickText = (TextView) findViewById(R.id.tv_personal_nick);
        signText = (TextView) findViewById(R.id.tv_personal_sign);
        newsText = (TextView) findViewById(R.id.tv_personal_news);
        stateText = (TextView) findViewById(R.id.tv_personal_state);
        likeText = (TextView) findViewById(R.id.tv_personal_like);
        unlikeText = (TextView) findViewById(R.id.tv_personal_unlike);

        // 关注,私信
        concernIcon = (ImageView) findViewById(R.id.iv_addconcern);
        concernLayout = (LinearLayout) findViewById(R.id.ll_addconcern);
        privateMsgLayout = (LinearLayout) findViewById(R.id.ll_private_msg);

        // 滑动
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dragLayout = (DragTopLayout) findViewById(R.id.drag_layout);
        topImage = (ImageView) findViewById(R.id.top_view);

        // 选项卡
        tabs = (PagerSlidingTabStripB) findViewById(R.id.tabs);

        backButton.setOnClickListener(this);
        concernLayout.setOnClickListener(this);
        privateMsgLayout.setOnClickListener(this);
        findViewById(R.id.iv_main_issue).setOnClickListener(this);

        // set adapter
        github.chenupt.multiplemodel.viewpager.PagerModelManager modelManager = new github.chenupt.multiplemodel.viewpager.PagerModelManager();
        // Fragments and titles pair up by index: 0 is news, 1 is subscriptions, 2 is fans.
        // tabs.setNums in bindUserInfo uses the same order.
        modelManager.addCommonFragment(createFragments(), createTabTitles());
        pagerAdapter = new github.chenupt.multiplemodel.viewpager.ModelPagerAdapter(getSupportFragmentManager(), modelManager);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every fragment alive from any current tab, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);

        tabs.setViewPager(viewPager);

        //查看自己, 私信和订阅不显示
        if (!EmptyUtils.isEmpty(myUserId) && myUserId.equals(userId)) {
            privateMsgLayout.setVisibility(View.GONE);
            concernLayout.setVisibility(View.GONE);
        }

        // set current item
        setCurrentPage(startPage);
        // drag layout
        initDragLayout();
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // 若查看登录用户  取db中信息
        if (userId.equals(myUserId) && !infoLoaded) {
            user = Db4o.get("key_db_login_success", UserEntity.class);
            onUserLoaded();
        }

        fetchUserInfo();
    }

    /**
     * 接收滑动监听器 更改view
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 12161 is the code that onSliding puts on its messages; any other code is ignored.
            // The handler is created with the activity, so updateTopBar runs on the thread that
            // created it.
            if (msg.what == 12161) {
                // onSliding stored a boxed Float in obj, and this cast unboxes it.
                float ratio = (float) msg.obj;
                updateTopBar(ratio);
            }
        }
    };

    /**
     * 更改顶部header 色值与样式
     *
     * @param ratio drag layout 滑动比率
     */
    private void updateTopBar(float ratio) {
        // For ratios up to 0.9 the bar is white with gray icons, and alpha = (0.9 - ratio) / 0.9.
        // For example, 0 gives 1, 0.45 gives 0.5 and 0.9 gives 0.
        if (ratio <= 0.9) {
            topBar.setAlpha((0.9f - ratio) / 0.9f);
            topBar.setBackgroundResource(R.color.white);
            backButton.setBackgroundResource(R.drawable.item_icon_back_gray);
            concernIcon.setBackgroundResource(R.drawable.myfirend_funs_icon);
            privateMsgIcon.setBackgroundResource(R.drawable.icon_mail_gray);
            topNick.setVisibility(View.VISIBLE);

            // The divider appears only when the ratio is at or below 0.01.
            if (ratio <= 0.01) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }

        } else {
            // Above 0.9 the bar turns transparent with white icons, and alpha = (ratio - 0.9) /
            // 0.1. For example, 0.95 gives 0.5 and 1.0 gives 1. Both branches give alpha 0 at 0.9,
            // so the style swap happens while the bar is invisible.
            topBar.setAlpha((ratio - 0.9f) / 0.1f);
            topBar.setBackgroundResource(R.color.transparent);
            backButton.setBackgroundResource(R.drawable.item_icon_back_white);
            concernIcon.setBackgroundResource(R.drawable.icon_focus_white);
            privateMsgIcon.setBackgroundResource(R.drawable.myfriend_topicon_mail);
            topNick.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化drag layout 监听
     */
    private void initDragLayout() {
        dragLayout.setCollapseOffset(getResources().getDimensionPixelOffset(R.dimen.px150));
        dragLayout.c(false);
        dragLayout.listener(new DragTopLayout.PanelListener() {
            @Override
            public void onPanelStateChanged(DragTopLayout.PanelState panelState) {

            }

            @Override
            public void onSliding(float v) {
                // The slide ratio is boxed into obj under code 12161, the only code handleMessage
                // acts on.
                Message msg = new Message();
                msg.what = 12161;
                msg.obj = v;
                handler.sendMessage(msg);
            }

            @Override
            public void onRefresh() {

            }
        });
        dragLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (MotionEventCompat.getActionMasked(event)) {
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                // Returning false leaves every touch unconsumed, so the drag layout and its
                // children still get the events.
                return false;
            }
        });
    }

    /**
     * 设置当前页
     *
     * @param position 页码
     */
    private void setCurrentPage(int position) {
        // true makes the pager smooth-scroll to the page instead of jumping.
        viewPager.setCurrentItem(position, true);
    }

    /**
     * create TabTitles
     *
     * @return List<String>
     */
    private List<String> createTabTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("资讯");
        titles.add("关注");
        titles.add("粉丝");

        return titles;
    }

    /**
     * create Fragments
     *
     * @return List<Fragment>
     */
    private List<Fragment> createFragments() {
        // Stored in a field so that onActivityResult can forward a result to the current page by
        // its index.
        fragments = new ArrayList<>();
        newsFragment = new PersonalNewsFragment();
        subscribeFragment = new PersonalSubscribeFragment();
        fansFragment = new PersonalFansFragment();

        setUserIdArgument(newsFragment);
        setUserIdArgument(subscribeFragment);
        setUserIdArgument(fansFragment);

        fragments.add(newsFragment);
        fragments.add(subscribeFragment);
        fragments.add(fansFragment);

        return fragments;

    }

    /**
     * 为fragment设置用户id参数
     *
     * @param fragment Fragment
     */
    private void setUserIdArgument(Fragment fragment) {
        Bundle bundle = new Bundle();
        // Each fragment gets its own Bundle holding the viewed user's id, exactly as read from the
        // intent.
        bundle.putString("user_id", userId);
        fragment.setArguments(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the follow state every time the screen returns to the foreground. Before user
        // is loaded this does nothing.
        refreshFollowState();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_star_back://返回按钮
                MobclickAgent.onEvent(this, "user_top_back");
                finishWithResult();
                break;
            case R.id.ll_private_msg://私信
                openPrivateMessage();
                // The analytics event is sent after navigation and inside try, so a failure here
                // cannot undo the click. user_id or name is left out of the map when empty.
                try {
                    Map<String, String> map = new HashMap<>();
                    if (!EmptyUtils.isEmpty(userId)) {
                        map.put("user_id", userId);
                    }
                    if (!EmptyUtils.isEmpty(user) && !EmptyUtils.isEmpty(user.nick)) {
                        map.put("name", user.nick);
                    }
                    MobclickAgent.onEvent(this, "user_send_privatemsg", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_addconcern:
            case R.id.iv_addconcern://关注
                // jumpToSplash toggles following based on user.subStatus.
                jumpToSplash();
                try {
                    Map<String, String> map = new HashMap<>();
                    if (!EmptyUtils.isEmpty(userId)) {
                        map.put("user_id", userId);
                    }
                    if (!EmptyUtils.isEmpty(user) && !EmptyUtils.isEmpty(user.nick)) {
                        map.put("name", user.nick);
                    }
                    MobclickAgent.onEvent(this, "user_concern", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.iv_main_issue://发布资讯
                openReleaseNews();
                MobclickAgent.onEvent(this, "user_write");
                break;
        }
    }

    /**
     * 关闭页面，订阅状态有变化时返回结果
     */
    private void finishWithResult() {
        // A result is set only if the follow status changed since bind. Otherwise the caller gets
        // the default RESULT_CANCELED.
        if (!EmptyUtils.isEmpty(user) && user.subStatus != subStatus) {

            Intent intent = new Intent();
            // true means the viewed user is now followed (subStatus 1).
            intent.putExtra("extra_subscrib_state", user.subStatus == 1 ? true : false);
            setResult(RESULT_OK, intent);
        }
        finish();
    }


    /**
     * 发送私信
     */
    private void openPrivateMessage() {
        // Does nothing until user has been loaded.
        if (!EmptyUtils.isEmpty(user)) {
            String myId = PrefUtil.get("user_id", "");
            // 判断是否登录
            if (!EmptyUtils.isEmpty(myId)) {
                Intent intent = new Intent(this, SystemNoticeActivity.class);
                // The target comes from the loaded entity's id, not from the userId extra.
                intent.putExtra("info_uid", user.id);
                intent.putExtra("info_name", user.nick);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
        }
    }


    /**
     * 发布资讯
     */
    private void openReleaseNews() {
        // This event fires before the login check, so taps from logged-out users are counted too.
        Analytics.getInstance().onEvent(this, "click_home_news", "", "", "1");
        String myId = PrefUtil.get("user_id", "");
        // 判断是否登录
        if (!EmptyUtils.isEmpty(myId)) {
            Intent intent = new Intent(this, ReleaseNewsActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    private void fetchUserInfo() {
        // The result arrives through the callback. Errors are only printed, so the screen keeps
        // whatever user data it already had.
        ApiClient.getInstance().requestUserInfo(this, true, userId, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String result) {
                // An empty response is ignored and leaves infoLoaded false.
                if (!EmptyUtils.isEmpty(result)) {
                    infoLoaded = true;
                    user = JSON.parseObject(result, UserEntity.class);
                    onUserLoaded();
                }
            }
        });
    }

    /**
     * 当用户加载完毕
     */
    private void onUserLoaded() {
        // refreshFollowState runs first, then bindUserInfo records the subStatus snapshot, then
        // the user is handed to FollowManager.
        refreshFollowState();
        bindUserInfo();
        saveUser(user);
    }

    private void saveUser(UserEntity user) {
        FollowManager.getInstance().cacheUser(user);
    }

    /**
     * 更新关注状态为已关注或未关注
     */
    private void refreshFollowState() {
        if (!EmptyUtils.isEmpty(user)) {
            FollowManager.getInstance().updateUser(user);
            // The icon is selected only when subStatus is 1 and someone is logged in. A logged-out
            // viewer always sees it unselected.
            concernIcon.setSelected(user.subStatus == 1 && !EmptyUtils.isEmpty((String) PrefUtil.get("user_id", "")));//若已关注对方，则关注按钮为选中状态
        }
    }

    private void bindUserInfo() {
        if (!EmptyUtils.isEmpty(user)) {
            // This baseline is what finishWithResult compares against.
            subStatus = user.subStatus;

            // INVISIBLE keeps the icon's space for non-VIP users, so the layout stays aligned.
            vipIcon.setVisibility(user.vip == 1 ? View.VISIBLE : View.INVISIBLE); //VIP可见
            if (user.vip == 1) {
                vipIcon.setImageResource(R.drawable.my_friend_icon_vip);
            }
            nickText.setText(!EmptyUtils.isEmpty(user.nick) ? user.nick : "");
            topNick.setText(!EmptyUtils.isEmpty(user.nick) ? user.nick : "");
            signText.setText(!EmptyUtils.isEmpty(user.signature) ? user.signature : "");
            newsText.setText("发表了" + CountFormatter.format(user.newsNum) + "条资讯");
            stateText.setText(CountFormatter.format(user.attitudeNum) + "次态度");

            likeText.setText("获得" + CountFormatter.format(user.upNum) + "个顶");
            unlikeText.setText(CountFormatter.format(user.downNum) + "个踩");

            // With no icon URL, neither the avatar nor the blurred backdrop is loaded, and the
            // header keeps its layout images.
            if (!EmptyUtils.isEmpty(user.icon)) {
                int size = getResources().getDimensionPixelSize(R.dimen.px176);
                ImageLoader.getInstance().displayImage(headIcon, user.icon, R.drawable.default_headimg, size, size, true);
                new BlurHeaderTask().execute();
            }

            // Badge counts follow the page order: news, subscriptions, fans.
            tabs.setNums(new String[]{CountFormatter.format(user.newsNum), CountFormatter.format(user.subscribeNum), CountFormatter.format(user.fansNum)});
        }
    }

    /**
     * 在背景上做淡入淡出动画 渐显与渐隐
     *
     * @param bitmap 位图
     * @param from   起始值
     * @param to     终点
     */
    private void fadeBitmap(final Bitmap bitmap, final float from, final float to) {
        // Works in two phases. It first fades the current image from 1 to 0, then on end swaps in
        // bitmap and calls itself with null to fade from 0 to 1. The null call ends the recursion.
        AlphaAnimation alpha = new AlphaAnimation(from, to);
        alpha.setInterpolator(new AccelerateInterpolator());
        alpha.setDuration(600);
        // fillAfter holds the final alpha, so the image stays hidden between the fade-out and the
        // fade-in.
        alpha.setFillAfter(true);
        topImage.startAnimation(alpha);
        //添加事件监听
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (bitmap != null) {
                    topImage.setImageBitmap(bitmap);
                    // Passing null stops the chain after this fade-in.
                    fadeBitmap(null, 0, 1);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The view is pointed at another image before recycling, so it never draws the recycled
        // bitmap.
        if (blurredBitmap != null) {
            topImage.setImageResource(R.drawable.transparent);

            blurredBitmap.recycle();
        }
    }

    /**
     * 关注或取消关注
     */
    public void jumpToSplash() {
        if (!EmptyUtils.isEmpty(user)) {
            // A subStatus of 0 follows; any other value unfollows. On success, either branch
            // refreshes the icon from user.
            if (user.subStatus == 0) {
                FollowManager.getInstance().follow(this, user, new FollowManager.FollowCallback() {
                    @Override
                    public void onSuccess() {
                        refreshFollowState();
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            } else {
                FollowManager.getInstance().unfollow(this, user, new FollowManager.FollowCallback() {
                    @Override
                    public void onSuccess() {
                        refreshFollowState();
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on RESULT_OK on your own profile. The result goes to the fragment at the
        // pager's current index, then the user is refetched so the counts update.
        if (resultCode == RESULT_OK) {

            String myId = PrefUtil.get("user_id", "");
            if (!EmptyUtils.isEmpty(myId) && userId.equals(myId)) {
                if (viewPager != null) {
                    int position = viewPager.getCurrentItem();
                    if (fragments != null) {
                        fragments.get(position).onActivityResult(requestCode, resultCode, data);
                    }
                }
                fetchUserInfo();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the back button, so the follow-change result is
        // still returned.
        finishWithResult();
    }

    /**
     * 模糊头像作为顶部背景
     */
    class BlurHeaderTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... voids) {
            try {
                if (!EmptyUtils.isEmpty(user) && !EmptyUtils.isEmpty(user.icon)) {
                    Bitmap bitmap;

                    // 特殊处理背景图
                    if (!EmptyUtils.isEmpty(user.id) && !EmptyUtils.isEmpty(user.nick)
                            && (user.id.equals("54c7ac4113c7e50aa2000566")
                            || user.nick.equals("官方账号") || user.nick.equals("官方小号"))) {
                        bitmap = ImageLoader.getInstance().loadBitmap("", R.drawable.icon_app_test, R.dimen.px540, R.dimen.px270, false);
                    } else {
                        bitmap = ImageLoader.getInstance().loadBitmap(user.icon, R.drawable.item_user_bg, R.dimen.px540, R.dimen.px270, false);
                    }

                    if(!EmptyUtils.isEmpty(bitmap)){
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // Shifting right by 2 divides each side by 4. For example, 540x270 becomes
                        // 135x67, so the radius-4 blur runs on about 1/16 of the pixels.
                        bitmap = Bitmap.createScaledBitmap(bitmap, width >> 2, height >> 2, true);//宽高缩小为1/4

                        blurredBitmap = BlurUtil.blur(bitmap, 4, false);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returns the field, so onDestroy recycles the same bitmap that is shown. If no bitmap
            // was produced, the field keeps its earlier value.
            return blurredBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBlurred(bitmap);
        }

        protected void showBlurred(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if(!EmptyUtils.isEmpty(bitmap)){
                // Fades the old backdrop from 1 to 0, after which fadeBitmap swaps in the blurred
                // image and fades it back in.
                fadeBitmap(bitmap, 1, 0);
            }
        }

    }

}
