/*
 * Shows a two-tab screen, stars and users, for the user id read from the launching intent. start
 * builds that intent. onCreate binds the views, then initView reads the extras, appends nonzero
 * counts to the tab titles, and sets the title text and back action. It then hands the titles and
 * id to UserAttitudePagerAdapter, and the tab strip follows that pager. The counts must be
 * appended before the adapter is built, because the adapter keeps this same titles array.
 */
package com.fenrenix.thestudio.userattitude;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.widgets.baseview.TitleView;
import com.fenrenix.thestudio.widgets.pagertap.PagerSlidingTabStrip;

/**
 * desc:  用户态度
 *        包括点赞用户和 明星
 */

public class UserAttitudeActivity extends BaseActivity {

    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_USER_NUM = "user_num";
    public static final String EXTRA_STAR_NUM = "star_num";

    /**
     * Read from EXTRA_USER_ID with a default of 0, so a missing extra is treated like the own id
     * and selects the my_attitude title.
     */
    private long userId;     //用户id为0表示自己的id

    private int userCount;
    private int starCount;

    /**
     * Per-instance array shared with the pager adapter; index 0 is the star tab and index 1 the
     * user tab, matching the positions in UserAttitudePagerAdapter.getItem.
     */
    private String[] tabTitles = new String[]{"明星", "用户"};

    @BindView(R.id.title) TitleView mTitle;
    @BindView(R.id.tabs) PagerSlidingTabStrip mTabs;
    @BindView(R.id.pager) ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_attitude);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        userId = getIntent().getLongExtra(EXTRA_USER_ID, 0);
        userCount = getIntent().getIntExtra(EXTRA_USER_NUM,0);
        starCount = getIntent().getIntExtra(EXTRA_STAR_NUM,0);

        appendCounts();
        mTitle.setTitleText(getResources().getString(userId == 0 ? R.string.my_attitude : R.string.her_attitude));
        mTitle.setLineVisible(false);
        mTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPager.setAdapter(new UserAttitudePagerAdapter(getSupportFragmentManager(), tabTitles, userId));
        mTabs.setViewPager(mPager);

    }

    /**
     * 在不为0的情况下追加计数
     */
    private void appendCounts() {
        // Example: a starCount of 12 turns the first title into 明星(12); a count of zero or less
        // leaves the title bare.
        if(starCount > 0) tabTitles[0] += ("(" + starCount + ")");
        if(userCount > 0) tabTitles[1] += ("(" + userCount + ")");
    }

    public static void start(Context ctx, long userId) {
        // Passes zero counts, so neither tab title gets a suffix.
        start(ctx, userId, 0, 0);
    }

    public static void start(Context ctx, long userId, int userCount, int starCount) {
        Intent intent = new Intent(ctx, UserAttitudeActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_USER_NUM, userCount);
        intent.putExtra(EXTRA_STAR_NUM, starCount);
        ctx.startActivity(intent);
    }
}
