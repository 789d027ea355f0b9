/*
 * Plays scale animations on a view, always centred on the view's middle. Each method attaches the
 * animation, starts it at once and invalidates the view so it redraws.
 */
package com.fenrenix.thestudio.ui.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

public class TheAnimationUtil {

    /**
     * 先放大后缩小
     */
    public static void theScalAnimation(View view) {
        // Sharing one linear interpolator, both scales run together and their factors multiply:
        // 0.8 times 1.4 gives 1.12 at the start, and 1.6 times 0.7 gives 1.12 at the end. The
        // first stops at 550 ms, the set at 650 ms, and with no fill-after the view then returns
        // to normal size.
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimationX = new ScaleAnimation(
                0.8f, 1.6f, 0.8f, 1.6f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationX.setDuration(550);

        ScaleAnimation scaleAnimationY = new ScaleAnimation(
                1.4f, 0.7f, 1.4f, 0.7f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationY.setDuration(650);

        animationSet.addAnimation(scaleAnimationX);
        animationSet.addAnimation(scaleAnimationY);
        animationSet.setInterpolator(new LinearInterpolator());
        view.setAnimation(animationSet);
        animationSet.startNow();
        view.invalidate();
    }

    /**
     * 横向缩小
     */
    public static void theScalAnSm(View view) {
        // Width goes from 1 to 0 while height stays 1, over 700 ms; fill-after keeps the view
        // collapsed once it ends.
        ScaleAnimation scaleAnimationY = new ScaleAnimation(
                1.0f, 0.0f, 1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationY.setDuration(700);
        scaleAnimationY.setFillAfter(true);
        scaleAnimationY.setInterpolator(new LinearInterpolator());
        view.setAnimation(scaleAnimationY);
        scaleAnimationY.startNow();
        view.invalidate();
    }

    /**
     * 横向放大
     */
    public static void theScalAnBg(View view) {
        // The reverse of theScalAnSm: width grows from 0 to 1 over 700 ms and fill-after holds the
        // final size.
        ScaleAnimation scaleAnimationY = new ScaleAnimation(
                0.0f, 1.0f, 1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationY.setDuration(700);
        scaleAnimationY.setFillAfter(true);
        scaleAnimationY.setInterpolator(new LinearInterpolator());
        view.setAnimation(scaleAnimationY);
        scaleAnimationY.startNow();
        view.invalidate();
    }

}
