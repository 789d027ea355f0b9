/*
 * Supplies the fragments for a two-page pager: position 0 gets a ColumnFragment built from the
 * video category id stored in AppPrefs, and any later position gets a TVFragment created with that
 * position. The page count and the tab titles both come from the titles array. setPrimaryItem
 * records whichever fragment the pager is showing, so callers can reach it through getCurrentItem.
 */
package com.fenrenix.thestudio.tv;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.fenrenix.thestudio.AllApplication;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.column.ColumnFragment;
import com.fenrenix.thestudio.core.prefs.AppPrefs;

public class TvPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Stays null until the pager makes its first setPrimaryItem call.
     */
    private BaseFragment currentItem = null;
    private String[] titles = {"视频", "星LIVE"};

    public TvPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public BaseFragment getCurrentItem() {
        return currentItem;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? ColumnFragment.newInstance(AppPrefs.getVideoCategoryId(AllApplication.getAppContext()), "视频", false) : TVFragment.newInstance(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentItem = (BaseFragment) object;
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
