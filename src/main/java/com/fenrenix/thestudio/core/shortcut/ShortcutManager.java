/*
 * Holds the home menu shortcut list in a process-wide singleton. The list is loaded once from
 * GotoInfoPrefs or, on first use, from the bundled shortcut.json, and is migrated to format
 * version 3 when needed. Edits go to a separate copy from getEditItems. save copies it into the
 * main list, notifies the weakly held listener and writes JSON back, while discardEdit drops it.
 * Without an open copy, addItem changes the main list directly.
 */
package com.fenrenix.thestudio.core.shortcut;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrenix.thestudio.core.model.entity.ShortcutItemEntity;
import com.fenrenix.thestudio.core.prefs.AppSync;
import com.fenrenix.thestudio.core.prefs.GotoInfoPrefs;
import com.fenrenix.thestudio.util.AssetHelper;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShortcutManager {

    private static final String SHORTCUT_FILE_NAME = "shortcut.json";
    /**
     * This is a limit per goto type, checked in canAdd: three items of one type block a fourth of
     * that type, but not items of other types.
     */
    private static final int MAX_SHORTCUT_COUNT = 3;

    private static ShortcutManager instance;

    private List<ShortcutItemEntity> shortcutItems;
    /**
     * A null value means no edit is open; otherwise it holds the working copy that save commits
     * and discardEdit drops.
     */
    private List<ShortcutItemEntity> editItems;

    /**
     * Held weakly, so the caller must keep its own reference or notifications stop once the
     * listener is collected.
     */
    private WeakReference<ShortcutListener> listener;

    private ShortcutManager(Context context) {
        this.shortcutItems = new ArrayList<>();
        this.editItems = null;

        String info = GotoInfoPrefs.getGotoInfo(context);

        // On first run the asset is stored as-is and marked version 3, so migrate never runs on
        // it.
        if (ValidationUtils.isEmpty(info)) {
            info = AssetHelper.readAsset(context, SHORTCUT_FILE_NAME);

            GotoInfoPrefs.setGotoInfo(context, info);
            GotoInfoPrefs.setGotoInfoVersion(context, 3);
        } else if (GotoInfoPrefs.getGotoInfoVersion(context) < 3) {
            // version < 3 需要将老版本当前用户的作者和明星数据迁移过来
            migrate(context);
            info = GotoInfoPrefs.getGotoInfo(context);
        }

        Gson gson = new Gson();

        shortcutItems = gson.fromJson(info, new TypeToken<List<ShortcutItemEntity>>() {
        }.getType());
    }

    /**
     * The Context from the first call does the loading; later calls ignore their argument.
     */
    public static ShortcutManager getInstance(Context context) {
        if (null == instance) {
            synchronized (ShortcutManager.class) {
                if (null == instance) {
                    instance = new ShortcutManager(context);
                }
            }
        }

        return instance;
    }

    private String migrate(Context context) {
        Gson gson = new Gson();

        String newInfo = AssetHelper.readAsset(context, SHORTCUT_FILE_NAME);
        List<ShortcutItemEntity> newGotoItemInfos = gson.fromJson(newInfo, new TypeToken<List<ShortcutItemEntity>>() {
        }.getType());

        String oldInfo = GotoInfoPrefs.getGotoInfo(context);
        List<ShortcutItemEntity> oldGotoItemInfos = gson.fromJson(oldInfo, new TypeToken<List<ShortcutItemEntity>>() {
        }.getType());

        // Starts from the asset list and appends only the old author and star entries, so every
        // other old entry is replaced by the asset's.
        for (ShortcutItemEntity info : oldGotoItemInfos) {
            if ("author".equals(info.getGotoType()) || "star".equals(info.getGotoType())) {
                newGotoItemInfos.add(info);
            }
        }

        String result = gson.toJson(newGotoItemInfos, new TypeToken<List<ShortcutItemEntity>>() {
        }.getType());

        GotoInfoPrefs.setGotoInfo(context, result);
        GotoInfoPrefs.setGotoInfoVersion(context, 3);

        return result;
    }


    public List<ShortcutItemEntity> getShortcutItems() {
        return shortcutItems;
    }

    /**
     * Returns null instead of throwing for an index outside the main list.
     */
    public ShortcutItemEntity getItem(int position) {
        if (position >= 0 && position < shortcutItems.size()) {
            return shortcutItems.get(position);
        }
        return null;
    }

    public List<ShortcutItemEntity> getEditItems() {
        // The copy is made lazily, and later calls return the same copy, even after save, until
        // discardEdit clears it.
        if (null == editItems) {
            editItems = new ArrayList<>(shortcutItems);
        }

        return editItems;
    }

    /**
     * Moves the item at fromPosition to toPosition and shifts the items between them. For
     * [A,B,C,D] from 0 to 2, the swap gives [C,B,A,D], removing C gives [B,A,D], and C is
     * reinserted at A's index 1, giving [B,C,A,D]. It works on the list passed in, not on the
     * field.
     */
    public void moveItem(List<ShortcutItemEntity> editItems, int fromPosition, int toPosition) {
        ShortcutItemEntity fromItem = editItems.get(fromPosition);
        ShortcutItemEntity toItem = editItems.get(toPosition);

        Collections.swap(editItems, fromPosition, toPosition);
        if (fromPosition > toPosition) {
            editItems.remove(toItem);
            int index = editItems.indexOf(fromItem);
            editItems.add(index + 1, toItem);
        } else {
            editItems.remove(toItem);
            int index = editItems.indexOf(fromItem);
            editItems.add(index, toItem);
        }
    }

    public boolean addItem(Context context, ShortcutItemEntity info) {
        boolean added = false;

        // During an edit, the item joins the working copy, and the save below then commits the
        // whole copy, including earlier unsaved moves.
        if (null != editItems) {
            if (canAdd(info, editItems)) {
                editItems.add(new ShortcutItemEntity(info));
                added = true;
            }
        } else {
            if (canAdd(info, shortcutItems)) {
                shortcutItems.add(new ShortcutItemEntity(info));
                added = true;
            }
        }

        if (added) {
            // 保存
            save(context);

            AppSync.sync(context);
        }

        return added;
    }

    private boolean canAdd(ShortcutItemEntity info, List<ShortcutItemEntity> shortcutItems) {
        List<ShortcutItemEntity> infos = filterByType(info.getGotoType(), shortcutItems);

        // 已添加到列表的，只能最多添加3个本类型（作者或明星）的内容到主菜单
        if (infos.size() < MAX_SHORTCUT_COUNT) {
            for (ShortcutItemEntity gotoItemInfo : infos) {
                // Duplicates are judged by id only within the same goto type, so the same id under
                // another type is allowed.
                if (gotoItemInfo.getId() == info.getId()) {
                    ToastUtil.showToast("已经添加到主菜单啦!");

                    return false;
                }
            }

            return true;
        } else {
            if ("star".equals(info.getGotoType())) {
                ToastUtil.showToast("添加明星已达上限!");
            }

            if ("author".equals(info.getGotoType())) {
                ToastUtil.showToast("添加用户已达上限!");
            }

            return false;
        }
    }

    private List<ShortcutItemEntity> filterByType(String type, List<ShortcutItemEntity> shortcutItems) {
        List<ShortcutItemEntity> infos = new ArrayList<>();

        for (ShortcutItemEntity gotoItemInfo : shortcutItems) {
            if (gotoItemInfo.getGotoType().equals(type)) {
                infos.add(gotoItemInfo);
            }
        }

        return infos;
    }

    /**
     * Checks only the main list, not an open edit copy.
     */
    public boolean contains(long id, String gotoType) {
        boolean contains = false;

        for (ShortcutItemEntity gotoItemInfo : shortcutItems) {
            if (gotoItemInfo.getId() == id && gotoItemInfo.getGotoType().equals(gotoType)) {
                contains = true;
                break;
            }
        }

        return contains;
    }

    public void save(Context context) {
        if (null != editItems) {
            shortcutItems.clear();
            shortcutItems.addAll(editItems);
        }

        // The listener hears of the change before it is written to prefs, and it receives the live
        // main list itself.
        notifyListener();

        saveToPrefs(context);
    }

    private void saveToPrefs(Context context) {
        Gson gson = new Gson();
        String data = gson.toJson(shortcutItems, new TypeToken<List<ShortcutItemEntity>>() {
        }.getType());

        GotoInfoPrefs.setGotoInfo(context, data);
    }

    public void setListener(ShortcutListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    private void notifyListener() {
        if (null != listener) {
            ShortcutListener l = listener.get();

            if (null != l) {
                l.onItemsChanged(shortcutItems);
            }
        }
    }


    /**
     * Changes made to the copy since the last save are lost, while the main list and prefs stay as
     * last saved.
     */
    public void discardEdit() {
        if (null != editItems) {
            editItems = null;
        }
    }

}
