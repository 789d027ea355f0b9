/*
 * Routes a shortcut to FragmentSwitcher for the three tab types, or to ShortcutActionHandler for
 * any other type, and reports whether it succeeded. As the ShortcutItemClickListener, it also logs
 * a statistics event for each click once routing has been attempted. The context given to the
 * constructor is used only for clicks; the goTo methods use the context passed to them.
 */
package com.fenrenix.thestudio.shortcut;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.fenrenix.thestudio.core.model.entity.ShortcutItemEntity;
import com.fenrenix.thestudio.core.shortcut.ShortcutManager;
import com.fenrenix.thestudio.datastatistics.UmengStatistical;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;

/**
 * 管理快捷方式跳转
 */
public class ShortcutGotoManager implements ShortcutItemClickListener {

    private FragmentSwitcher fragmentSwitcher;
    private ShortcutActionHandler actionHandler;
    private Context context;

    public ShortcutGotoManager(FragmentManager fragmentManager, Context context) {
        fragmentSwitcher = new FragmentSwitcher(fragmentManager);
        actionHandler = new ShortcutActionHandler();
        this.context = context;
    }

    /**
     * 快捷跳转
     *
     * @return 跳转是否成功
     */
    public boolean goTo(Context context, ShortcutItemEntity info) {
        // Stays false when fragment creation throws; those errors are logged, not rethrown.
        boolean result = false;

        if (isTabType(info.getGotoType())) {
            try {
                result = this.fragmentSwitcher.switchTo(info);
            } catch (IllegalAccessException e) {
                Logger.error("ShortcutGotoManager", e.getMessage(), e);
            } catch (InstantiationException e) {
                Logger.error("ShortcutGotoManager", e.getMessage(), e);
            }
        } else {
            // The handler returns true for every item, so non-tab shortcuts always report success.
            result = actionHandler.handle(context, info);
        }

        return result;
    }

    public boolean goTo(Context context, int index) {
        ShortcutItemEntity info = ShortcutManager.getInstance(context).getItem(index);
        // A null item gives false without any routing.
        return info != null && goTo(context, info);
    }

    public static boolean isTabType(String type) {
        // Must stay in step with FragmentSwitcher's tabTags and ShortcutFragmentFactory's keys.
        return "home".equals(type) || "tv".equals(type) || "star_square".equals(type);
    }

    @Override
    public void onItemClick(ShortcutItemEntity info) {
        // The result is ignored, so the click is tracked even when the switch fails.
        goTo(this.context, info);
        trackClick(info);
    }

    private void trackClick(ShortcutItemEntity info) {
        if (ValidationUtils.isNotNull(info)) {
            if ("home".equals(info.getGotoType())) {
                UmengStatistical.logEvent("home_explosive_icon_click");
            } else if ("tv".equals(info.getGotoType())) {
                UmengStatistical.logEvent("home_live_icon_click");
            } else if ("star_square".equals(info.getGotoType())) {
                UmengStatistical.logEvent("home_star_square_icon_click");
            } else if ("release_news".equals(info.getGotoType())) {
                UmengStatistical.logEvent("home_release_news_icon_click");
            } else if ("star".equals(info.getGotoType())) {
                // Star and author clicks also record the item's id and title.
                UmengStatistical.logEvent("home_star_click", UmengStatistical.builder().putId(info.getId()).putTitle(info.getTitle()));
            } else if ("author".equals(info.getGotoType())) {
                UmengStatistical.logEvent("home_author_click", UmengStatistical.builder().putId(info.getId()).putTitle(info.getTitle()));
            }
        }
    }
}
