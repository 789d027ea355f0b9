/*
 * Sets a BottomBar as the whole content of a bare Activity and checks that its publish icon starts
 * ReleaseNewsActivity.
 */
package com.fenrenix.thestudio.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.releasenews.ReleaseNewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BottomBarTest {

    @Test
    public void thePublishItemOpensThePublishingScreen() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        // The content is set between create() and start(), so the bar is in place before the
        // activity is resumed and made visible.
        activity.setContentView(new BottomBar(activity));
        controller.start().resume().visible();

        activity.findViewById(R.id.iv_main_issue).performClick();
        // Robolectric records the start instead of launching it, so only the target class name is
        // compared.
        assertEquals(ReleaseNewsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
