/*
 * Declares a callback that receives an action code and the list position where it happened.
 */
package com.fenrenix.thestudio.personalfans;

/**
 * 好友关系ActionListener
 */

public interface ActionListener {
    int ACTION_ATTITUDE = 1;
    int ACTION_PROFILE  = 2;

    void onItemAction(int action, int position);
}
