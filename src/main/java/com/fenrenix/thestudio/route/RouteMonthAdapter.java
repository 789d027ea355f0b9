/*
 * Feeds the month tabs: one page per month string, each a RouteItemFragment built from the id held
 * in monthId and that month.
 */
package com.fenrenix.thestudio.route;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.fenrenix.thestudio.routeitem.RouteItemFragment;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

public class RouteMonthAdapter extends FragmentPagerAdapter {

    private List<String> months;

    private long monthId;


    public RouteMonthAdapter(FragmentManager fm, List<String> months,long monthId) {
        super(fm);
        this.monthId = monthId;
        this.months = months;
    }

    /**
     * Leaving this empty keeps each page's fragment attached after it scrolls out of range instead
     * of detaching it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //防止预加载item被销毁
    }

    @Override
    public Fragment getItem(int position) {
        return RouteItemFragment.newInstance(monthId, NullSafe.nullToEmptyList(months).get(position));
    }

    @Override
    public int getCount() {
        // A null month list counts as zero pages.
        return NullSafe.nullToEmptyList(months).size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return NullSafe.nullToEmpty(months.get(position));
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no adapter state is saved.
        return null;
    }

}
