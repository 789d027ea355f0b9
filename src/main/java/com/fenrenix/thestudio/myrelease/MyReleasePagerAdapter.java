/*
 * Supplies the release pager's pages: getItem creates a MyNewsFragment for position 0 and a
 * FailNewsFragment for any other position, each titled from the titles array. Every fragment the
 * pager instantiates is also stored by position in fragmentCache. getCachedFragment reads that
 * cache for MyReleaseActivity's result forwarding.
 */
package com.fenrenix.thestudio.myrelease;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.fenrenix.thestudio.failnews.FailNewsFragment;
import com.fenrenix.thestudio.mynews.MyNewsFragment;

import java.util.HashMap;
import java.util.Map;

public class MyReleasePagerAdapter extends FragmentPagerAdapter {

    /**
     * Maps each position to its fragment; getItem and instantiateItem fill it, and a later put for
     * a position replaces the earlier fragment.
     */
    private Map<Integer, Fragment> fragmentCache = new HashMap<Integer, Fragment>();
    private String[] titles;

    public MyReleasePagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter can return a fragment the FragmentManager already holds without
        // calling getItem, for example after the activity is recreated. Caching here keeps the map
        // pointing at the fragment actually shown.
        Object item = super.instantiateItem(container, position);
        if (item instanceof Fragment)
            fragmentCache.put(position, (Fragment) item);
        return item;
    }

    /**
     * Returns null when no fragment has been instantiated for the position.
     */
    public Fragment getCachedFragment(int position) {
        Fragment fragment = null;
        // The lookup runs only when a fragment is cached for this position.
        if (fragmentCache != null && fragmentCache.containsKey(position))
            fragment = fragmentCache.get(position);
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (position == 0) {
            fragment = new MyNewsFragment();
        } else {
            fragment = new FailNewsFragment();
        }
        fragmentCache.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count equals the number of titles, so getPageTitle's index stays in range for
        // every page the pager asks about.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }


}
