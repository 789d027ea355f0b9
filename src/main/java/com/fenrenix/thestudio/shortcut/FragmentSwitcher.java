/*
 * Shows one of three tab fragments in R.id.fragment and hides the others, all in a single
 * transaction. Fragments are found by tag in the FragmentManager and are created through
 * ShortcutFragmentFactory only the first time; later switches just show and hide. currentTag
 * records the last committed tab and decides whether a switch is a repeat tap.
 */
package com.fenrenix.thestudio.shortcut;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.core.model.entity.ShortcutItemEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

class FragmentSwitcher {

    /**
     * These tags must match the keys of ShortcutFragmentFactory and ShortcutGotoManager.isTabType,
     * or a tab missing here is never hidden.
     */
    private String[] tabTags = new String[]{"home", "tv", "star_square"};
    private final FragmentManager fragmentManager;
    private String currentTag = "home";

    FragmentSwitcher(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    boolean switchTo(ShortcutItemEntity itemInfo) throws IllegalAccessException, InstantiationException {
        return switchToTag(itemInfo.getGotoType());
    }

    private boolean switchToTag(String tag) throws IllegalAccessException, InstantiationException {

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getOrCreateFragment(tag);
            transaction.add(R.id.fragment, fragment, tag);
        }

        transaction.show(fragment);
        // Runs before currentTag is updated, so it fires only when the requested tag was already
        // current: with currentTag "home", switching to "home" again calls onLazyLoad, while
        // switching to "tv" does not.
        refreshIfCurrent(fragment, tag);

        for (String t : tabTags) {
            if (!t.equals(tag)) {
                Fragment hideFragment = fragmentManager.findFragmentByTag(t);
                if (hideFragment != null) {
                    transaction.hide(hideFragment);
                }
            }
        }

        // A failure here is printed; currentTag stays and false is returned.
        try {
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        currentTag = tag;
        return true;
    }

    private void refreshIfCurrent(BaseFragment fragment, String tag) {
        if (fragment != null && ValidationUtils.isNotEmpty(tag) && tag.equals(currentTag)) {
            fragment.onLazyLoad();
        }
    }

    private BaseFragment getOrCreateFragment(String tag) throws InstantiationException, IllegalAccessException {
        return ShortcutFragmentFactory.createFragment(tag);
    }

}
