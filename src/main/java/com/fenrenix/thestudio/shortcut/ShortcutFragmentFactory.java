/*
 * Maps the three tab tags to fragment classes and builds a new instance by reflection on each
 * call.
 */
package com.fenrenix.thestudio.shortcut;

import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.home.HomeFragment;
import com.fenrenix.thestudio.starsquare.StarSquareFragment;
import com.fenrenix.thestudio.tv.VideoFragment;

import java.util.HashMap;
import java.util.Map;

public class ShortcutFragmentFactory {

    private static Map<String, Class<? extends BaseFragment>> fragmentMap = new HashMap<>();

    static {
        fragmentMap.put("home", HomeFragment.class);
        fragmentMap.put("tv", VideoFragment.class);
        fragmentMap.put("star_square", StarSquareFragment.class);
    }

    public static BaseFragment createFragment(String tag) throws IllegalAccessException, InstantiationException {
        // An unknown or null tag ends in the unchecked NoExistFragmentTagException.
        Class<? extends BaseFragment> fragmentClass = fragmentMap.get(tag);
        if (fragmentClass == null) {
            throw new NoExistFragmentTagException("fragment tag no exist, tag: " + tag);
        }
        // Each fragment class needs an accessible no-argument constructor for newInstance.
        return fragmentClass.newInstance();
    }
}
