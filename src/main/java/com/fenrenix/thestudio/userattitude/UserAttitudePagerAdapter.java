/*
 * Supplies the two pages of the attitude screen: position 0 gets an AttitudeStarFragment and any
 * other position an AttitudeUserFragment, both built with the same user id. The page count and
 * page titles both come from the titles array passed in. So that array's length decides how many
 * pages exist, and the tab strip shows its entries with any counts already appended.
 */
package com.fenrenix.thestudio.userattitude;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.fenrenix.thestudio.attitudestar.AttitudeStarFragment;
import com.fenrenix.thestudio.attitudeuser.AttitudeUserFragment;

/**
 * desc:用戶态度  明星 和 用户 两页的 adapter
 */

public class UserAttitudePagerAdapter extends FragmentStatePagerAdapter {

    private String[] titles;

    private long userId;  //自己和传来的id

    public UserAttitudePagerAdapter(FragmentManager fm, String[] titles, long userId) {
        super(fm);
        this.userId = userId;
        this.titles = titles;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new AttitudeStarFragment(userId) : new AttitudeUserFragment(userId);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
