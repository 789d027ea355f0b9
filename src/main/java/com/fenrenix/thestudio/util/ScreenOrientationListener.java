/*
 * Follows the device's physical rotation and asks the activity to switch between portrait and
 * landscape to match, unless locking is on. Sensor callbacks arrive in onOrientationChanged, which
 * sorts the angle into a sector with computeOrientation and requests a new orientation only when
 * the result differs from the last one it requested. setPortrait lets callers force a direction
 * directly and does not touch that stored value.
 */
package com.fenrenix.thestudio.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.OrientationEventListener;

/**
 * 手机转向监听辅助
 */
public class ScreenOrientationListener extends OrientationEventListener {

    /**
     * Checked on every sensor callback; while true, rotation is ignored, but setPortrait still
     * works.
     */
    private boolean orientationLocked = false; // 是否锁定方向
    private Activity activity;

    /**
     * Last orientation this listener requested; it starts as portrait, so an upright device
     * triggers no request.
     */
    private int currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    // 构造器:指定监听者
    public ScreenOrientationListener(Activity activity) {
        super(activity);
        this.activity = activity;
    }


    // 锁定屏幕方向
    public void setOrientationLocked(boolean lock)
    {
        orientationLocked = lock;
    }

    public void setPortrait(boolean isPortrait){
        // Either the normal or the reversed variant counts as a match, so asking for landscape
        // while the screen is in reverse landscape makes no request.
        int oldOrientation = activity.getRequestedOrientation();
        if (isPortrait){
            if (oldOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    || oldOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                return;
            }
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else {
            if (oldOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || oldOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                return;
            }
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    // 感应器值改变时触发的方法
    @Override
    public void onOrientationChanged(int rotation)
    {
        Log.i("旋转角度：", "rotation = " + rotation);

        if (rotation == OrientationEventListener.ORIENTATION_UNKNOWN)
            return;
        if (orientationLocked)
            return;

        int orientation = computeOrientation(rotation);

        // Comparing with the stored value means setRequestedOrientation is not called again for
        // the many small angle changes within one sector.
        if (orientation != currentOrientation)  {
            currentOrientation = orientation;
            activity.setRequestedOrientation(currentOrientation);
        }
    }

    /**
     * Maps degrees to sectors: 0-45 and above 315 give portrait, 46-135 and 226-315 landscape, and
     * 136-225 portrait again, so an upside-down device is plain portrait; e.g. 100 gives landscape
     * and 200 gives portrait.
     */
    private int computeOrientation(int rotation){
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (((rotation >= 0) && (rotation <= 45)) || (rotation > 315)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if ((rotation > 45) && (rotation <= 135)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if ((rotation > 135) && (rotation <= 225)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if ((rotation > 225) && (rotation <= 315)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return orientation;
    }
}
