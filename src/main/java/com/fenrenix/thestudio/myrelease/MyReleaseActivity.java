/*
 * Shows a title bar and a tab strip over a ViewPager with one page per entry of tabTitles, filled
 * by MyReleasePagerAdapter. The back button finishes the activity. Activity results are passed to
 * the fragment on the current page, found through the adapter's position-to-fragment cache.
 */
package com.fenrenix.thestudio.myrelease;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.widgets.baseview.TitleView;
import com.fenrenix.thestudio.widgets.pagertap.PagerSlidingTabStrip;

public class MyReleaseActivity extends BaseActivity {

    /**
     * The array length sets the page count: position 0 shows MyNewsFragment and position 1 shows
     * FailNewsFragment.
     */
    private String[] tabTitles = {"已发布", "待审核"};

    @BindView(R.id.title)
    TitleView mTitle;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip mTabs;
    @BindView(R.id.pager)
    ViewPager mPager;

    private MyReleasePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_attitude);
        // Binding must come after setContentView, since the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mTitle.setTitleText(getResources().getString(R.string.my_release));
        mTitle.setLineVisible(false);
        mTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pagerAdapter = new MyReleasePagerAdapter(getSupportFragmentManager(), tabTitles);
        mPager.setAdapter(pagerAdapter);
        // The tab strip is attached after the adapter is set, and it reads titles and page count
        // from that adapter.
        mTabs.setViewPager(mPager);
    }


    /**
     * Opens this screen from any Context; no extras are passed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyReleaseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hand the result on to the fragment of the current page
        if (pagerAdapter != null && mPager != null) {
            // If no fragment is cached for the current position, the result is not forwarded.
            Fragment fragment = pagerAdapter.getCachedFragment(mPager.getCurrentItem());
            if (fragment != null)
                fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
