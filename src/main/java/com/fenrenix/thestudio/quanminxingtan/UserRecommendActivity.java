/*
 * Shows recommended follow targets in four swipeable tabs once a recommendation order has loaded
 * from the server. onCreate only requests the order. On success the response is parsed into order
 * and its star, channel, word and author lists are handed to FollowManager; only then are the
 * views bound, the fragments created and the pager wired to the tab strip. refreshTab pushes one
 * of order's lists into its fragment, and activity results are forwarded to whichever tab is
 * showing.
 */
package com.fenrenix.thestudio.quanminxingtan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.api.ApiClient;
import com.fenrenix.thestudio.api.ApiRequest;
import com.fenrenix.thestudio.entity.OrderEntity;
import com.fenrenix.thestudio.ui.adapter.TabPagerAdapter;
import com.fenrenix.thestudio.util.FollowManager;
import com.fenrenix.thestudio.widgets.tabstrip.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐关注页面
 */

public class UserRecommendActivity extends FragmentActivity {


    private TextView backButton;
    private TextView titleText;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager pager;
    /**
     * Public and null until loadOrder succeeds; refreshTab reads it.
     */
    public OrderEntity order;
    private TabPagerAdapter adapter;

    private RecommendAuthorFragment authorFragment;
    private RecommendStarFragment starFragment;
    private RecommendChannelFragment channelFragment;
    private RecommendWordFragment wordFragment;
    /**
     * Page order is fixed by createFragments: author, star, channel, word.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_userfunny);

        // Views are not bound here; they wait for the load to succeed, so a failed load leaves the
        // layout without an adapter.
        loadOrder(true);

    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.tv_common_new_back);
        titleText = (TextView) findViewById(R.id.tv_common_new_title);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        createFragments();
        // The adapter is built from the list just filled, so createFragments must run first.
        adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
    }

    private void setupPager() {
        pager.setAdapter(adapter);

        // Converts 4 dp to pixels for the gap between pages, e.g. 12 px at a display density of
        // 3.0.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        tabStrip.setViewPager(pager);
        tabStrip.setIndicatorColor(0xffff6628);

        backButton.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText("你可能感兴趣的");

    }

    private void createFragments() {
        authorFragment = new RecommendAuthorFragment();
        starFragment = new RecommendStarFragment();
        channelFragment = new RecommendChannelFragment();
        wordFragment = new RecommendWordFragment();

        // One Bundle instance is shared by all four fragments, each receiving extra_from_personal
        // as false.
        Bundle b = new Bundle();
        b.putBoolean("extra_from_personal", false);
        authorFragment.setArguments(b);
        starFragment.setArguments(b);
        channelFragment.setArguments(b);
        wordFragment.setArguments(b);

        fragments.add(authorFragment);
        fragments.add(starFragment);
        fragments.add(channelFragment);
        fragments.add(wordFragment);

        // pageListener is a field initialized when the activity is constructed, so it already
        // exists when this runs after the load.
        pager.setOnPageChangeListener(pageListener);
    }

    public void loadOrder(boolean isShowbar) {
        // isShowbar is passed straight through to getRecommendOrder; a failure or error only shows
        // a toast and builds no views.
        ApiClient.getInstance().getRecommendOrder(UserRecommendActivity.this, isShowbar, new ApiRequest.ApiCallback() {
            @Override
            public void onFailure() {
                Toast.makeText(UserRecommendActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                Toast.makeText(UserRecommendActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            public void onSuccess(String resp) {
                // An empty response is ignored silently. FollowManager receives each list with
                // false before the tabs are built.
                if (!EmptyUtils.isEmpty(resp)) {
                    order = JSON.parseObject(resp, OrderEntity.class);

                    FollowManager.getInstance().updateFollows(order.star, false);
                    FollowManager.getInstance().updateFollows(order.channel, false);
                    FollowManager.getInstance().updateFollows(order.word, false);
                    FollowManager.getInstance().updateAuthorFollows(order.author, false);

                    initViews();
                    setupPager();
                }
            }
        });
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            pager.setCurrentItem(arg0);
        }

    };

    public void refreshTab(int type) {
        if (!EmptyUtils.isEmpty(order)) {
            // The type codes do not follow page order: 0 is star, 1 channel, 2 word and 3 author.
            // Any other value does nothing, as does a missing order, fragment or list.
            switch (type) {
                case 0:
                    if (!EmptyUtils.isEmpty(starFragment) && !EmptyUtils.isEmpty(order.star))
                        starFragment.updateData(order.star);
                    break;
                case 1:
                    if (!EmptyUtils.isEmpty(channelFragment) && !EmptyUtils.isEmpty(order.channel))
                        channelFragment.updateData(order.channel);
                    break;
                case 2:
                    if (!EmptyUtils.isEmpty(wordFragment) && !EmptyUtils.isEmpty(order.word))
                        wordFragment.updateData(order.word);
                    break;
                case 3:
                    if (!EmptyUtils.isEmpty(authorFragment) && !EmptyUtils.isEmpty(order.author))
                        authorFragment.updateData(order.author);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the fragment of the visible page, found by the pager's current index;
        // super is not called.
        if (fragments != null)
            fragments.get(pager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }
}
