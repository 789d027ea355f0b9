/*
 * Callback for a changed setting, passed STATE_ON (1) or STATE_OFF (2).
 */
package com.fenrenix.thestudio.setting;

public interface SettingChangeListener {
    int STATE_ON = 1;
    int STATE_OFF = 2;

    /**
     * 当设置发生改变时调用
     */
    void onSettingChanged(int state);
}
