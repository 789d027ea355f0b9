/*
 * Drives ClipVideoActivity's range selector with touch events sent through the window. The first
 * test drags the left slider a quarter of the track and checks the slider's position and the time
 * shown. The second moves it on an empty file, taps OK, and expects the error toast with the
 * latest dialog no longer showing.
 */
package galdavo.camera.ui;

import static com.fenrenix.thestudio.PeopleFlows.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import galdavo.camera.R;

@RunWith(RobolectricTestRunner.class)
public class ClipVideoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void draggingTheLeftSliderMovesItAndTheStartByTheFingersDistance() throws Exception {
        // A 24000 ms length makes each quarter of the track worth 6 s.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipVideoActivity.class)
                .putExtra("video_url", folder.newFile("long.mp4").getPath()).putExtra("time", 24000L);
        ActivityController<ClipVideoActivity> controller = Robolectric.buildActivity(ClipVideoActivity.class, intent).setup().visible();
        ClipVideoActivity clip = controller.get();
        ViewGroup select = clip.findViewById(R.id.select);
        View slider = select.getChildAt(1);
        // A quarter of the track between the two sliders is a quarter of the 24 s video.
        int distance = (select.getWidth() - 2 * slider.getWidth()) / 4;
        int[] at = new int[2];
        slider.getLocationInWindow(at);
        // The touch lands on the slider's centre in window coordinates, so the decor view routes
        // it to the slider.
        float x = at[0] + slider.getWidth() / 2f, y = at[1] + slider.getHeight() / 2f;
        View window = clip.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // Down, three moves and up, all sharing one down time. Integer distance*step/3 reaches
        // exactly distance on the third move; for example, with a distance of 240 px the moves go
        // to 80, 160 and 240 px.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 3; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + step, MotionEvent.ACTION_MOVE, x + distance * step / 3, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 4, MotionEvent.ACTION_UP, x + distance, y, 0));

        // The slider started at left 0, so its left edge now equals the drag distance.
        assertEquals(distance, slider.getLeft());
        // 00:18 is the length still selected: 24 s minus the 6 s that the left edge moved.
        assertEquals("00:18", ((TextView) clip.findViewById(R.id.time)).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void aClipThatFailsSaysSoAndFreesTheScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipVideoActivity.class)
                .putExtra("video_url", folder.newFile("broken.mp4").getPath()).putExtra("time", 20000L);
        ActivityController<ClipVideoActivity> controller = Robolectric.buildActivity(ClipVideoActivity.class, intent).setup().visible();
        ClipVideoActivity clip = controller.get();
        ViewGroup select = clip.findViewById(R.id.select);
        View slider = select.getChildAt(1);
        int[] at = new int[2];
        slider.getLocationInWindow(at);
        float x = at[0] + slider.getWidth() / 2f, y = at[1] + slider.getHeight() / 2f;
        // A single move of a quarter of the track on a 20 s video shifts the start by 5 s, leaving
        // 00:15 selected.
        float distance = (select.getWidth() - 2 * slider.getWidth()) / 4f;
        View window = clip.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, x + distance, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_UP, x + distance, y, 0));
        assertEquals("00:15", ((TextView) clip.findViewById(R.id.time)).getText().toString());

        // Clipping the empty file fails. The toast gives the error, and the dialog shown while
        // clipping has been closed by then.
        clip.findViewById(R.id.ok).performClick();
        await(() -> clip.getString(R.string.video_clip_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        controller.pause().stop().destroy();
    }
}
