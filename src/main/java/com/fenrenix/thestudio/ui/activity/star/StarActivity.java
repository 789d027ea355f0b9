/*
 * Shows a star's profile screen: an avatar, a name and a blurred banner, a header that can be
 * dragged, and a two-tab pager for dynamics and fans. onCreate first reads the id, the passed
 * entity and the locally cached follow status. It then binds views and wires listeners, draws
 * whatever entity it already has, and requests fresh details from the API; the parsed response
 * replaces `star` and the screen is redrawn. Drag progress travels through a Handler message to
 * updateTopBar, which fades the top bar between a white style and a transparent one. The follow
 * toggle flips `star.subStatus` and calls FollowManager. On exit, a status that differs from
 * originalSubStatus is returned as the result intent.
 */
package com.fenrenix.thestudio.ui.activity.star;

import android.content.Intent;
import android.content.res.Resources;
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
import com.fenrenix.thestudio.entity.KeywordEntity;
import com.fenrenix.thestudio.net.ApiClient;
import com.fenrenix.thestudio.net.callback.ApiCallback;
import com.fenrenix.thestudio.quanminxingtan.ReleaseNewsActivity;
import com.fenrenix.thestudio.ui.activity.base.BaseFragmentActivity;
import com.fenrenix.thestudio.ui.util.ImageLoader;
import com.fenrenix.thestudio.util.Analytics;
import com.fenrenix.thestudio.util.BlurUtil;
import com.fenrenix.thestudio.util.FollowManager;
import com.fenrenix.thestudio.widgets.tabstrip.PagerSlidingTabStripC;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.core.AsyncTask;

public class StarActivity extends BaseFragmentActivity implements View.OnClickListener
{
    private RelativeLayout topBar;

    private LinearLayout addConcernLayout;

    // 顶部栏的一系列，当展开的时候，顶部栏就不显示
    private ImageView backButton;
    private ImageView addConcernIcon;
    private TextView topNick;
    private View line;
    // 用户头像
    private ImageView headImage;
    private TextView nameView;
    private ViewPager mViewPager;
    private ImageView topImage;
    // 发布资讯button
    private View issueButton;

    private PagerSlidingTabStripC mTabs;

    /**
     * Built in bindViews and attached in setupListeners; onActivityResult also uses it to find the
     * fragment on the current page.
     */
    private github.chenupt.multiplemodel.viewpager.ModelPagerAdapter pagerAdapter;

    // 从首页传进来的星库id， 用于根据id请求详情
    private String starId;
    // 星库详情，先取自传入的实体，再由请求结果覆盖
    private KeywordEntity star;

    // 初始的关注状态。在退出时与改变后的关注状态比较，有变化则返回intent
    private int originalSubStatus;

    // 本地缓存的关注状态，为-1说明本地没有缓存
    private int cachedSubStatus = -1;

    private DragTopLayout dragLayout;
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * updateTopBar runs there.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // This what-code must match the one set in onSliding, or drag progress is silently
                // dropped by the default branch.
                case 12162:
                    // The cast unboxes the Float that onSliding stores in msg.obj; any other
                    // object type here would throw ClassCastException.
                    float dragOffset = (Float) msg.obj; //0-1
                    updateTopBar(dragOffset);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Performs a two-phase cross-fade. With a bitmap, it fades topImage from start to end, then on
     * end swaps in the bitmap and calls itself with null to fade from 0 to 1. The null call stops
     * after one fade because onAnimationEnd checks the image. For example, (blurred, 1, 0) fades
     * the old banner out over 600 ms, sets the blurred bitmap, and fades it in over another 600
     * ms.
     */
    private void startFadeAnimation(final Bitmap image, float start, float end)
    {
        AlphaAnimation mAlphaAnimation = new AlphaAnimation(start, end);
        mAlphaAnimation.setInterpolator(new AccelerateInterpolator());
        mAlphaAnimation.setDuration(600);
        // Holding the end alpha keeps the view at 0 between the two phases, instead of snapping
        // back to full opacity before the new bitmap is set.
        mAlphaAnimation.setFillAfter(true);
        topImage.startAnimation(mAlphaAnimation);

        mAlphaAnimation.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation arg0)
            {

            }

            @Override
            public void onAnimationRepeat(Animation arg0)
            {

            }

            @Override
            public void onAnimationEnd(Animation arg0)
            {
                if (image != null)
                {
                    topImage.setImageBitmap(image);
                    startFadeAnimation(null, 0, 1);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star);

        // 先赋值初始化
        jumpToSplash();
        // bindViews builds the tab fragments with starId in their arguments, so it relies on
        // jumpToSplash having set starId first. setupListeners in turn needs the views and
        // pagerAdapter that bindViews creates.
        bindViews();
        setupListeners();
        // 然后请求新数据，再用新数据覆盖一边
        loadData();
    }

    // 先赋值初始化
    private void jumpToSplash()
    {
        // 获取星库id
        starId = getIntent().getStringExtra("star_id");
        // When an entity extra is present, its id replaces the "star_id" extra.
        star = (KeywordEntity) getIntent().getSerializableExtra("to_star_entity");
        if (!EmptyUtils.isEmpty(star))
        {
            starId = star.getId();
        }

        // 从本地取出一份
        KeywordEntity cachedKeyword = FollowManager.getInstance().getKeyword(starId);

        // With no cached keyword, cachedSubStatus stays -1 and originalSubStatus stays 0 until
        // saveSubStatus fills it from star.
        if (cachedKeyword != null)
        {
            cachedSubStatus = cachedKeyword.subStatus;
            originalSubStatus = cachedKeyword.subStatus;
        }
    }

    // 然后请求新数据，再用新数据覆盖一边
    private void loadData()
    {
        // Drawing first shows the passed entity at once; the request below repeats refreshUi with
        // server data when it arrives.
        refreshUi();
        requestStarDetail();
    }

    // 请求星库详情
    private void requestStarDetail()
    {
        ApiClient.getInstance().requestKeywordDetail(this, starId, new ApiCallback()
        {
            @Override
            public void onStart()
            {
            }

            @Override
            public void onError(Exception ex)
            {
                ex.printStackTrace();
            }

            @Override
            public void onSuccess(String str)
            {
                // An empty response leaves star, the screen and the follow list untouched.
                if (!EmptyUtils.isEmpty(str))
                {
                    // 解析json
                    try
                    {
                        // If parsing throws, star keeps its earlier value, and refreshUi and
                        // updateFollowList below still run with it.
                        star = JSON.parseObject(str, KeywordEntity.class);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // 接着刷新界面
                    refreshUi();
                    // 更新关注列表
                    FollowManager.getInstance().updateFollowList(star);
                }
            }
        });
    }

    // 同步关注状态并刷新关注按钮
    private void saveSubStatus()
    {
        // Runs on every refreshUi, so a typical open calls it once for the passed entity and once
        // for the server response.
        boolean isFollow;
        if (!EmptyUtils.isEmpty(star))
        {
            // A cached follow (cachedSubStatus 1) pins the original status. For example, cache 1
            // with server 0 keeps originalSubStatus at 1, while cache -1 with entity 1 sets it to
            // 1.
            if (cachedSubStatus != 1)
            {
                originalSubStatus = star.subStatus;
            }
            // Pushes star into FollowManager, then the icon's selected state mirrors subStatus ==
            // 1.
            FollowManager.getInstance().syncKeyword(star);
            isFollow = (star.subStatus == 1);
            addConcernIcon.setSelected(isFollow);
        }
    }

    private void bindViews()
    {
        headImage = (ImageView) findViewById(R.id.star_head);
        nameView = (TextView) findViewById(R.id.name);
        topBar = (RelativeLayout) findViewById(R.id.rl_star_top);
        topNick = (TextView) findViewById(R.id.tv_star_topnick);
        line = findViewById(R.id.line_star);
        backButton = (ImageView) findViewById(R.id.iv_star_back);
        addConcernLayout = (LinearLayout) findViewById(R.id.ll_star_addconcern);
        addConcernIcon = (ImageView) findViewById(R.id.iv_star_addconcern);
        // 设置pager相关的包括pagerView，title，content等
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        dragLayout = (DragTopLayout) findViewById(R.id.drag_layout);
        topImage = (ImageView) findViewById(R.id.top_view);
        mTabs = (PagerSlidingTabStripC) findViewById(R.id.tabs);
        issueButton = findViewById(R.id.iv_main_issue);

        // 初始化页面和标题
        github.chenupt.multiplemodel.viewpager.PagerModelManager factory = new github.chenupt.multiplemodel.viewpager.PagerModelManager();
        // Fragments and titles are paired by position: "动态" with StarDynamicFragment and "粉丝" with
        // StarFansFragment.
        factory.addCommonFragment(getTabFragments(), getTabTitles());
        pagerAdapter = new github.chenupt.multiplemodel.viewpager.ModelPagerAdapter(getSupportFragmentManager(), factory);
    }

    private void setupListeners()
    {
        mViewPager.setAdapter(pagerAdapter);
        // The adapter is set first, so the tab strip receives a pager that already holds its two
        // pages.
        mTabs.setViewPager(mViewPager);

        issueButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addConcernLayout.setOnClickListener(this);

        setupDragLayout();

        dragLayout.listener(new DragTopLayout.PanelListener()
        {
            @Override
            public void onSliding(float progress)
            {
                // Progress is routed through the handler instead of calling updateTopBar directly,
                // so the view changes run on the handler's thread.
                Message msg = new Message();
                msg.what = 12162;
                msg.obj = progress;
                handler.sendMessage(msg);
            }

            @Override
            public void onRefresh()
            {

            }

            @Override
            public void onPanelStateChanged(DragTopLayout.PanelState newState)
            {

            }
        });

        // Returns false for every event, so touches carry on to the layout's own handling; the
        // ACTION_UP and ACTION_CANCEL branches do nothing.
        dragLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP)
                {
                }
                else if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_CANCEL)
                {

                }
                return false;
            }
        });
    }

    /**
     * Offset runs from 0 to 1 and splits at 0.9. Up to 0.9, the white style uses alpha (0.9 −
     * offset) / 0.9: 0 gives 1, 0.45 gives 0.5 and 0.9 gives 0. Above 0.9, the transparent style
     * with white icons uses alpha (offset − 0.9) / 0.1: 0.95 gives 0.5 and 1 gives 1. The bar is
     * fully faded at the point where the style switches.
     */
    private void updateTopBar(float offset)
    {
        if (offset <= 0.9)
        {
            topBar.setAlpha((0.9f - offset) / 0.9f);
            topBar.setBackgroundResource(R.color.white);
            backButton.setBackgroundResource(R.drawable.item_icon_back_gray);
            addConcernIcon.setBackgroundResource(R.drawable.myfirend_funs_icon);
            topNick.setVisibility(View.VISIBLE);
            // The divider shows only when the offset is near zero, at 0.01 or below.
            if (offset <= 0.01)
            {
                line.setVisibility(View.VISIBLE);
            }
            else
            {
                line.setVisibility(View.GONE);
            }

        }
        else
        {
            topBar.setAlpha((offset - 0.9f) / 0.1f);
            topBar.setBackgroundResource(R.color.transparent);
            backButton.setBackgroundResource(R.drawable.item_icon_back_white);
            addConcernIcon.setBackgroundResource(R.drawable.icon_focus_white);
            topNick.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    private void setupDragLayout()
    {
        dragLayout.setCollapseOffset(getResources().getDimensionPixelOffset(R.dimen.px150));
        dragLayout.c(false);
    }

    // 一些初始化
    private void refreshUi()
    {
        // Called before the emptiness check, because saveSubStatus guards against an empty star on
        // its own.
        saveSubStatus();
        if (!EmptyUtils.isEmpty(star))
        {
            // 先初始化一遍
            final String imgUrl = star.img;
            if (!EmptyUtils.isEmpty(imgUrl))
            {
                try
                {
                    // The catch covers only Resources.NotFoundException from the dimension
                    // lookups; any other exception propagates.
                    ImageLoader.getInstance().displayImage(headImage, imgUrl, R.drawable.default_headimg, getResources().getDimensionPixelSize(R.dimen.px128), getResources().getDimensionPixelOffset(R.dimen.px4));
                }
                catch (Resources.NotFoundException e)
                {
                    e.printStackTrace();
                }
            }

            // 设置磨砂头像
            new BlurTopImageTask().execute();
            // 名字和顶部
            nameView.setText(!EmptyUtils.isEmpty(star.name) ? star.name : "");
            topNick.setText(!EmptyUtils.isEmpty(star.name) ? star.name : "");
        }
    }

    /**
     * 定义标签列表
     */
    private List<String> getTabTitles()
    {
        List<String> fragments = new ArrayList<String>();
        String s1 = "动态";
        String s2 = "粉丝";
        fragments.add(s1);
        fragments.add(s2);

        return fragments;
    }

    /**
     * 定义fragment列表
     */
    private List<Fragment> getTabFragments()
    {
        List<Fragment> fragments = new ArrayList<Fragment>();

        // Both fragments share this one Bundle, which carries starId under "extra_keyword_id" as
        // it stood when bindViews ran.
        Bundle ARGS = new Bundle();
        ARGS.putString("extra_keyword_id", starId);

        Fragment tab1 = new StarDynamicFragment();
        tab1.setArguments(ARGS);

        Fragment tab3 = new StarFansFragment();
        tab3.setArguments(ARGS);

        fragments.add(tab1);
        fragments.add(tab3);
        return fragments;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onClick(View v)
    {
        // Views with other ids fall through and are ignored.
        switch (v.getId())
        {
            case R.id.iv_star_back:
                exitWithResult();
                break;
            case R.id.iv_main_issue:
                openRelease();
                break;
            case R.id.ll_star_addconcern:
                toggleConcern();
                break;
        }
    }

    private void toggleConcern()
    {
        if (!EmptyUtils.isEmpty(star))
        {
            // 1 − subStatus flips 0 and 1. The flip relies on the status being one of those two
            // values; for example, 2 would become -1, which then counts as not followed.
            star.subStatus = 1 - star.subStatus;
            addConcernIcon.setSelected(star.subStatus == 1);
            // Analytics failures are caught here, so the follow or unfollow call below still runs.
            try
            {
                Map<String, String> args = new HashMap<String, String>();
                if (!EmptyUtils.isEmpty(star))
                {
                    // The star's id is logged under the "user_id" key.
                    args.put("subStatus", star.subStatus + "");
                    if (!EmptyUtils.isEmpty(star.id))
                        args.put("user_id", star.id);
                    if (!EmptyUtils.isEmpty(star.name))
                        args.put("name", star.name);

                }
                MobclickAgent.onEvent(this, "star_home_click_focus", args);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (star.subStatus == 1)
                FollowManager.getInstance().follow(this, star, null);
            else
                FollowManager.getInstance().unfollow(this, star, null);
        }
    }

    /**
     * Sets a result only when the status differs from the original; otherwise none is set before
     * finish. For example, original 0 toggled once gives 1, so RESULT_OK is returned with true;
     * toggled twice it is back to 0, and nothing is returned.
     */
    private void exitWithResult()
    {
        MobclickAgent.onEvent(this, "star_home_click_back");
        if (!EmptyUtils.isEmpty(star))
        {
            // 关闭页面的时候，对比是否和最初的状态一致
            if (star.subStatus != originalSubStatus)
            {
                Intent intent = new Intent();
                intent.putExtra("extra_subscrib_state", star.subStatus == 1);
                setResult(RESULT_OK, intent);
            }
        }
        finish();
    }

    @Override
    public void onBackPressed()
    {
        // The back key goes through the same path as the back button, so both exits report a
        // status change.
        exitWithResult();
    }

    private void openRelease()
    {
        MobclickAgent.onEvent(this, "star_home_click_release");
        Analytics.getInstance().logEvent(this, "click_home_news", "", "", "1");

        Intent intent = new Intent(this, ReleaseNewsActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 根据当前Fragment的索引获取对应的fragment调用它的onActivityResult方法(会调用fragment的onActivityResult)
        Fragment currentFragment = pagerAdapter.a(mViewPager.getCurrentItem());
        if (currentFragment != null)
            currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * doInBackground delegates to blurImage and onPostExecute to onBlurred. The task reads star on
     * the background thread while the UI thread may replace it.
     */
    class BlurTopImageTask extends AsyncTask<Void, Void, Bitmap>
    {
        protected Bitmap blurImage(Void... sParams)
        {
            Bitmap image = null;
            try
            {
                if (!EmptyUtils.isEmpty(star) && !EmptyUtils.isEmpty(star.img))
                {
                    // 先拿到头像
                    image = ImageLoader.getInstance().loadBitmap(star.img, R.drawable.item_user_bg, R.dimen.px540, R.dimen.px270, false);
                    // 缩小头像到一定比例
                    int width = image.getWidth();
                    int height = image.getHeight();
                    // Shifting right by 2 quarters each side, so a 400×200 bitmap becomes 100×50
                    // before BlurUtil.blur is applied with 4.
                    image = Bitmap.createScaledBitmap(image, width >> 2, height >> 2, true);
                    // 磨砂头像
                    image = BlurUtil.blur(image, 4, false);
                }
            }
            catch (Exception e)
            {
                // A failure after an earlier assignment returns that intermediate bitmap; for
                // example, if blur throws, the scaled bitmap that was not blurred is used.
                e.printStackTrace();
            }

            return image;
        }

        protected void onBlurred(Bitmap blurImage)
        {
            super.onPostExecute(blurImage);

            // A null result starts no animation, and the current banner stays.
            if (!EmptyUtils.isEmpty(blurImage))
            {
                startFadeAnimation(blurImage, 1, 0);
            }
        }

        @Override
        protected Bitmap doInBackground(Void... params)
        {
            return blurImage(params);
        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            onBlurred(result);
        }
    }
}
