/*
 * Shows a star's itinerary: a recommended entry at the top and one tab per month below. onCreate
 * creates a RoutePresenter, which attaches itself here. The host then calls loadData(starId), and
 * the presenter answers with showEmpty when the request starts, then showData or showError.
 * showData switches the loading layout to content, and bindEntity fills the recommendation and the
 * month pager. The stored starId is reused by the reload listener and passed to every month page.
 */
package com.fenrenix.thestudio.route;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.core.model.entity.RouteAllEntity;
import com.fenrenix.thestudio.core.model.entity.RouteEntity;
import com.fenrenix.thestudio.utils.AddressUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.pagertap.PagerSlidingTabStrip;

import java.util.Collections;
import java.util.List;

public class RouteFragment extends BaseFragment implements RouteContract.RouteView{


    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.location)
    TextView mLocation;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip mTabs;
    @BindView(R.id.pager)
    ViewPager mPager;

    @BindView(R.id.loading)
    LoadingDataBaseLayout mLoading;
    @BindView(R.id.recommend)
    TextView mRecommend;

    @BindView(R.id.line)
    View mLine;


    private View rootView;

    private RouteContract.Presenter presenter;


    private long starId;

    @Override
    public void showData(RouteAllEntity data) {
        showRouteData((RouteAllEntity) data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter calls attach(this) in its constructor, so the presenter field is set
        // without keeping the return value.
        RoutePresenter.create(this);

    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The inflated view is kept, so when the view is created again the same view is returned
        // and binding and the reload listener are set up only once.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_route, null);

            unbinder= ButterKnife.bind(this, rootView);

            setupReloadListener();
        }

        return rootView;
    }


    private void setupReloadListener() {
        mLoading.setReloadDataListener(new LoadingDataBaseLayout.ReloadDataListener() {
            @Override
            public void onReloadData() {
               // Reuses the id from the last loadData; before that it is 0.
               presenter.loadData(starId);
            }
        });
    }


    public void loadData(long starId){
        this.starId = starId;
        // Requires the presenter attached in onCreate; otherwise presenter is null here.
        presenter.loadData(starId);
    }

    @Override
    public void attach(RouteContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showEmpty() {
        // The presenter calls this when the request starts, so it shows the loading state, not an
        // empty page.
        mLoading.showLoading();
    }

    public void showRouteData(RouteAllEntity data) {
        mLoading.showContent();
        bindEntity(data);
    }

    @Override
    public void showError(int errorType, int code, String message) {
        mLoading.showError();
    }

    @Override
    public void hideLoading() {

    }

    private void bindEntity(RouteAllEntity data) {
        // Only the first recommended entry is shown.
        if(ValidationUtils.isNotEmpty(data.getRecommend())){
            RouteEntity route = data.getRecommend().get(0);
            showRecommend(route);
        }
        // No months switches the loading layout to its empty state; otherwise the divider, tabs
        // and pager are made visible.
        if(setupMonths(data)) {
            mLoading.showEmpty();
        }else{
            mLine.setVisibility(View.VISIBLE);
            mTabs.setVisibility(View.VISIBLE);
            mPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化月份标签页，没有月份时返回 true
     */
    private boolean setupMonths(RouteAllEntity data)
    {
        boolean isEmpty = true;
        if(ValidationUtils.isNotEmpty(data.getMonthes()))
        {
            List<String> monthes = data.getMonthes();
            try {
                // Reverses the list in place, so the entity's own list changes: ["A","B","C"]
                // becomes ["C","B","A"]. If reversing throws, for example on an unmodifiable list,
                // the received order is kept.
                Collections.reverse(monthes);
            }catch (Exception e){
                e.printStackTrace();
            }
            // The star id goes to the adapter, which passes it to each month page.
            mPager.setAdapter(new RouteMonthAdapter(getChildFragmentManager(), monthes, starId));
            mTabs.setViewPager(mPager);

            if(ValidationUtils.isNotEmpty(data.getDefaultMonth())) {
                // indexOf gives -1 when the default month is not listed, and ViewPager clamps that
                // to the first page.
                mPager.setCurrentItem(data.getMonthes().indexOf(data.getDefaultMonth()));
            }

            isEmpty = false;
        }

        return isEmpty;
    }


    public void showRecommend(RouteEntity route) {

        // Each line is shown only when it has data; views without data are left as the layout set
        // them.
        if(ValidationUtils.isNotNull(route)) {
            String addr = "";
            if(ValidationUtils.isNotEmpty(route.getTitle())){
                mRecommend.setVisibility(View.VISIBLE);
                mRecommend.setText(route.getTitle());
            }
            if (ValidationUtils.isNotEmpty(route.getDate()) || ValidationUtils.isNotEmpty(route.getTime())) {
                mTime.setVisibility(View.VISIBLE);
                // With date "D" and time "20:30:00" the text is "D 20:30", because formatTime
                // drops the seconds.
                mTime.setText(route.getDate() + " " + formatTime(route.getTime()));
            }
            if (ValidationUtils.isNotNull(route.getLocation())) {
                addr = AddressUtil.formatAddress(route.getLocation());
            }
            if (ValidationUtils.isNotEmpty(addr)) {
                mLocation.setVisibility(View.VISIBLE);
                mLocation.setText(addr);
            }
        }
    }

    @Override
    public void onDestroyView() {
        if(ValidationUtils.isNotNull(presenter)){
            // Cancels the last request through the presenter before the views go away.
            presenter.release();
        }
        super.onDestroyView();
    }

    /**
     * Keeps text up to the last colon: "20:30:00" has its first colon at index 2 and its last at
     * 5, giving "20" + ":" + "30" = "20:30". Null becomes an empty string.
     */
    private String formatTime(String time) {
        if (time == null) {
            return "";
        }
        int startIndex = time.indexOf(":");
        int endIndex = time.lastIndexOf(":");
        // 不是 时:分:秒 格式时原样返回
        if (startIndex < 0 || startIndex == endIndex) {
            return time;
        }
        String hour = time.substring(0, startIndex);
        String minute = time.substring(startIndex + 1, endIndex);
        return hour + ":" + minute;
    }

}
