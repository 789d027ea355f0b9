package com.fenrenix.thestudio.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The screens that are alive, in the order they were created. BaseActivity adds each screen in
 * onCreate and removes it in onDestroy.
 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();

    private final Stack<Activity> activities = new Stack<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.push(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every screen that is alive. */
    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
