/*
 * Feeds the home ViewPager one ColumnFragment per category in list order, and tracks which column
 * is shown. The list is held by reference, not copied, so the count and titles follow whatever it
 * holds. getItem creates fragments on demand, with the third argument true only for position 0.
 */
package com.fenrenix.thestudio.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.fenrenix.thestudio.column.ColumnFragment;
import com.fenrenix.thestudio.core.model.entity.CategoryEntity;

import java.util.List;

/**
 * 首页栏目页面适配器
 */
public class HomePagerAdapter extends FragmentStatePagerAdapter {

    private List<CategoryEntity> mCategories;
    private ColumnFragment mCurrentFragment = null;

    public HomePagerAdapter(FragmentManager fm, List<CategoryEntity> categories) {
        super(fm);
        mCategories = categories;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public ColumnFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return ColumnFragment.newInstance(mCategories.get(position).getId(), mCategories.get(position).getName(), position == 0);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager passes the primary page's object here. Storing it lets getCurrentFragment
        // return the visible column, and the cast relies on every item being the ColumnFragment
        // that getItem creates.
        mCurrentFragment = (ColumnFragment) object;
    }

    @Override
    public int getCount() {
        return mCategories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCategories.get(position).getName();
    }

}
